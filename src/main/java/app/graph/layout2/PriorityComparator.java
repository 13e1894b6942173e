/*
 * Orders PrioritizedEdge objects so horizontal segments come before all others, then by ascending
 * priority, with equal pairs comparing as 0. The only non-private constructor takes a Marker,
 * which may be null, as PrioritizedEdge.ORDER passes it.
 */
package app.graph.layout2;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    private PriorityComparator() {
    }

    public int compare(Object o, Object o1) {
        PrioritizedEdge e0 = (PrioritizedEdge) o;
        PrioritizedEdge e1 = (PrioritizedEdge) o1;
        if (e0.isHorizontal() && !e1.isHorizontal()) {
            return -1;
        } else if (!e0.isHorizontal() && e1.isHorizontal()) {
            return 1;
        } else {
            int r0 = e0.getPriority();
            int r1 = e1.getPriority();
            return r0 < r1 ? -1 : (r0 > r1 ? 1 : 0);
        }
    }

    PriorityComparator(Marker marker) {
        this();
    }
}
