/*
 * Turns a bit-flag segments value into an EdgeSpec for the given start point and self-loop flag,
 * choosing one type index from the first set flag in a fixed priority order.
 */
package app.table;

public class DefaultEdgeFactory implements EdgeFactory {
    private GraphContext graph;
    private static final long key = Decryptor.link(7779227280480584440L, -4593554911531914987L, null).advance(276172073803146L);

    public DefaultEdgeFactory(GraphContext graph) {
        this.graph = graph;
    }

    /**
     * Apart from -1, flags are checked as 4, 8, 32, 2, 1, 16, 64, mapping to indices 0 through 6,
     * and the first set flag wins. For example, segments = 6 has bits 2 and 4 set; 4 is checked
     * first, so index 0 is used. A value with none of these bits, such as 0 or 128, throws
     * IllegalArgumentException.
     */
    public EdgeSpec createEdge(double startX, double startY, int segments, boolean isSelfLoop) {
        long j = key ^ 0x45bf2bec2e02L;
        try {
            // Tested before the bit checks because -1 has every bit set and would otherwise match
            // flag 4. It passes all seven indices, in the order 0 to 4, then 6, then 5.
            if (segments == -1) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 0, 1, 2, 3, 4, 6, 5);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 4) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 0);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 8) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 1);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 32) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 2);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 2) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 3);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 1) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 4);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 16) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 5);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if ((segments & 64) != 0) {
                return new EdgeSpec(this.graph, startX, startY, isSelfLoop, 6);
            }
            throw new IllegalArgumentException(new StringBuffer().append("unknown types: ").append(segments).toString());
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
