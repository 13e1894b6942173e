/*
 * A pair visitor that records a Span for each visited pair of PrioritizedEdge segments that
 * intersect. Each Span holds the crossing point, the sum of the two priorities and both edges.
 * Pairs that do not intersect add nothing, and getCollected returns the accumulating list itself.
 */
package app.graph.layout2;

import app.base.ObjectList;
import app.geom.EdgeSegment;
import app.geom.LayoutPoint;
import app.geom.PairVisitor;

class EdgeCollector implements PairVisitor {
    private ObjectList collected = new ObjectList();

    public void visit(Object o, Object o1) {
        PrioritizedEdge e0 = (PrioritizedEdge) o;
        PrioritizedEdge e1 = (PrioritizedEdge) o1;
        int p = e0.getPriority() + e1.getPriority();
        LayoutPoint v = EdgeSegment.intersection(e0, e1);
        if (v != null) {
            this.collected.add(new Span(v, p, e0, e1));
        }

    }

    public ObjectList getCollected() {
        return this.collected;
    }
}
