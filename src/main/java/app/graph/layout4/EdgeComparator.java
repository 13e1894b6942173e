package app.graph.layout4;

import app.base.Edge;
import app.base.Node2;
import app.util.OrderedComparator;
import app.util.Comparators;
import java.util.Comparator;

final class EdgeComparator implements Comparator, OrderedComparator {
    final Comparator nodeOrder;
    final Comparator edgeOrder;
    final Comparator tieBreak;
    final int[] nodeRanks;

    EdgeComparator(int[] nodeRanks, Comparator nodeOrder, Comparator edgeOrder, Comparator tieBreak) {
        this.nodeRanks = nodeRanks;
        this.nodeOrder = nodeOrder;
        this.edgeOrder = edgeOrder;
        this.tieBreak = tieBreak;
    }

    /**
     * Edges with the same source are ordered by edgeOrder, then by tieBreak. nodeRanks must have
     * an entry for the index of every source node compared.
     */
    public int compare(Object a, Object b) {
        Edge first = (Edge) a;
        Edge second = (Edge) b;
        Node2 v = first.source();
        Node2 w = second.source();
        if (v == w) {
            int c1 = this.edgeOrder.compare(first, second);
            if (c1 == 0) {
                return this.tieBreak.compare(first, second);
            }
            return c1;
        }
        // When a source has a negative rank, its edge is placed through e1, which is its next out
        // edge, or the source's first out edge when there is none.
        if (this.nodeRanks[v.index()] < 0) {
            Edge e1 = first.nextOutEdge() == null ? first.source().firstOutEdge() : first.nextOutEdge();
            Node2 t1 = e1.target();
            if (this.nodeRanks[w.index()] < 0) {
                Edge e2 = second.nextOutEdge() == null
                        ? second.source().firstOutEdge() : second.nextOutEdge();
                Node2 t2 = e2.target();
                int c1 = this.nodeOrder.compare(first.target(), t1);
                int c2 = this.nodeOrder.compare(second.target(), t2);
                // When both ranks are negative, an edge whose target comes before its e1 target
                // sorts after an edge whose target comes after its own e1 target.
                if (c1 < 0) {
                    if (c2 > 0) {
                        return 1;
                    }
                } else if (c2 < 0) {
                    return -1;
                }
                // Otherwise the e1 targets decide in reverse order, then edgeOrder and tieBreak on
                // (e2, e1). The final step takes its sign from c1, or from c2 when c1 is 0, and
                // returns 0 when both are 0.
                int c3 = this.nodeOrder.compare(t2, t1);
                if (c3 == 0) {
                    int c4 = this.edgeOrder.compare(e2, e1);
                    if (c4 == 0) {
                        int c5 = this.tieBreak.compare(e2, e1);
                        if (c5 == 0) {
                            return Comparators.compare(v.index(), w.index()) * (c1 != 0 ? c1 : c2);
                        }
                        return c5;
                    }
                    return c4;
                }
                return c3;
            }
            // When only one rank is negative, the other edge is not consulted.
            return this.nodeOrder.compare(t1, first.target());
        }
        if (this.nodeRanks[w.index()] < 0) {
            Node2 t = second.nextOutEdge() == null
                    ? second.source().firstOutEdge().target()
                    : second.nextOutEdge().target();
            return this.nodeOrder.compare(second.target(), t);
        }
        return this.nodeOrder.compare(v, w);
    }
}
