/*
 * An EdgeSegment with an integer priority and an optional parent segment. EdgeCollector sums these
 * priorities into Spans, and the ORDER comparator sorts these segments. equals and hashCode use
 * the priority and both end points but not the parent. So pieces with the same ends and priority
 * count as equal even when their parents differ.
 */
package app.graph.layout2;

import app.geom.EdgeSegment;
import app.geom.LayoutPoint;
import app.table.Decryptor;

import java.util.Comparator;

class PrioritizedEdge extends EdgeSegment {
    private final int priority;
    private final EdgeSegment parent;
    private static final long SEED = Decryptor.create(7057440988345366734L, -74719680112994196L, null).key(41401500655196L);
    /**
     * Shared ordering for all instances: horizontal edges first, then ascending priority.
     */
    static final Comparator ORDER = new PriorityComparator(null);

    PrioritizedEdge(LayoutPoint a, LayoutPoint b, int priority) {
        super(a, b);
        this.parent = null;
        this.priority = priority;
    }

    PrioritizedEdge(LayoutPoint a, LayoutPoint b, int priority, EdgeSegment parent) {
        super(a, b);
        this.priority = priority;
        this.parent = parent;
    }

    /**
     * Compares the end y values as exact doubles, so a degenerate segment whose start equals its
     * end also counts as horizontal.
     */
    public boolean isHorizontal() {
        return this.getStart().y == this.getEnd().y;
    }

    public int getPriority() {
        return this.priority;
    }

    public EdgeSegment getParent() {
        return this.parent;
    }

    public String toString() {
        long mask = SEED ^ 0x3f74a434e6f9L;
        // Only the start, end and priority appear in the text.
        return this.getStart() + " " + this.getEnd() + " priority: " + this.priority;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            PrioritizedEdge that = (PrioritizedEdge) o;
            if (this.priority != that.priority) {
                return false;
            } else {
                return this.getStart().equals(that.getStart()) && this.getEnd().equals(that.getEnd());
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Combines the same fields that equals compares, so equal edges hash alike.
        int result = this.priority;
        result = 31 * result + this.getStart().hashCode();
        result = 31 * result + this.getEnd().hashCode();
        return result;
    }
}
