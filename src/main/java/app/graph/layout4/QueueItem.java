/*
 * Mutable search entry with a parent link, a grid row and column, a cost, a score and a byte of
 * side and state bits. reset restores cost to Integer.MAX_VALUE, the role to none and the mode to
 * left plus right. It also clears depth and the node, parent, route and payload links, so one
 * entry can be reused; sequence, order, index, row, column and score keep their values.
 */
package app.graph.layout4;

import app.labels.PortConstraint;
import app.table.Decryptor;
import app.base.Node2;

final class QueueItem
{
    static final byte ROLE_NONE = 0;
    static final byte ROLE_FIRST = 1;
    static final byte ROLE_SECOND = 2;
    
    static final byte BIT_LEFT = (byte) 1;
    static final byte BIT_RIGHT = (byte) 2;
    static final byte BIT_CENTER = (byte) 4;
    /**
     * The side bits are distinct powers of two and combine by OR: left plus right is 3, and all
     * sides are 7.
     */
    static final byte BITS_LEFT_RIGHT = (byte) (BIT_LEFT | BIT_RIGHT);
    static final byte BITS_ALL_SIDES = (byte) (BIT_LEFT | BIT_RIGHT | BIT_CENTER);
    
    /**
     * 8 and 16 lie above the side bits, so they can share one byte with them.
     */
    static final byte BIT_FIXED = 8;
    static final byte BIT_HIDDEN = 16;
    
    PortConstraint route;
    Node2 node;
    QueueItem parent;
    
    Object payload;
    
    int sequence;
    int order;
    int index;
    int row;
    int column;
    byte mode = BITS_LEFT_RIGHT;
    byte state = ROLE_NONE;
    int depth;
    int cost;
    int score;
    
    private static final long SEED = Decryptor.link(-1814235928553348801l,
        3787783910365757945l, null).advance(193852607411272l);

    public void reset()
    {
        this.node = null;
        this.cost = Integer.MAX_VALUE;
        this.state = QueueItem.ROLE_NONE;
        this.parent = null;
        this.mode = QueueItem.BITS_LEFT_RIGHT;
        this.depth = 0;
        this.route = null;
        this.payload = null;
    }

    public String toString()
    {
        long _key = SEED ^ 0x44f3c04443e7l;

        // The text shows only the row, column, cost and score.
        return new StringBuffer().append("QueueItem [").append(this.row).append(":").append(
            this.column).append("] costs: ").append(this.cost).append(" score: ").append(this.score)
            .toString();
    }
}
