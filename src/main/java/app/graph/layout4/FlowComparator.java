/*
 * Orders edges in flow order. Edges sharing a source are ordered by the secondary comparator, then
 * the tertiary one. For different sources, a source with a negative nodeRank entry is placed by
 * comparing the edge's target with the target of its neighbouring out edge under the primary
 * comparator. When neither source is negative, the sources themselves are compared with the
 * primary comparator. nodeRank is indexed by node index and must cover every source node.
 */
package app.graph.layout4;

import java.util.Comparator;

final class FlowComparator implements Comparator, app.util.OrderedComparator {
    final int[] nodeRank;
    final Comparator primaryComparator;
    final Comparator secondaryComparator;
    final Comparator tertiaryComparator;

    FlowComparator(int[] nodeRank, Comparator primary, Comparator secondary, Comparator tertiary) {
        this.nodeRank = nodeRank;
        this.primaryComparator = primary;
        this.secondaryComparator = secondary;
        this.tertiaryComparator = tertiary;
    }

    public int compare(Object a, Object b) {
        app.base.Edge edgeA = (app.base.Edge) a;
        app.base.Edge edgeB = (app.base.Edge) b;
        app.base.Node2 originA = edgeA.source();
        app.base.Node2 originB = edgeB.source();
        if (originA == originB) {
            int cmp = this.secondaryComparator.compare(edgeA, edgeB);
            if (cmp == 0) {
                cmp = this.tertiaryComparator.compare(edgeA, edgeB);
            }
            return cmp;
        }
        // The neighbour is the next out edge, or the source's first out edge when there is no
        // next one.
        if (this.nodeRank[originA.index()] < 0) {
            app.base.Edge firstNext = edgeA.nextOutEdge() == null ? edgeA.source().firstOutEdge() : edgeA.nextOutEdge();
            app.base.Node2 nodeA = firstNext.target();
            if (this.nodeRank[originB.index()] < 0) {
                app.base.Edge secondNext = edgeB.nextOutEdge() == null ? edgeB.source().firstOutEdge() : edgeB.nextOutEdge();
                app.base.Node2 nodeC = secondNext.target();
                int cmpA = this.primaryComparator.compare(edgeA.target(), nodeA);
                int cmpB = this.primaryComparator.compare(edgeB.target(), nodeC);
                // cmpA and cmpB tell whether each target comes before its neighbour's target.
                // Example: cmpA -1 with cmpB 1 returns 1, putting A after B; cmpA 0 or 1 with cmpB
                // -1 returns -1. Other sign mixes fall through to the comparison below.
                if (cmpA < 0) {
                    if (cmpB > 0) {
                        return 1;
                    }
                } else if (cmpB < 0) {
                    return -1;
                }

                // The neighbour targets are compared with B's first, so this branch runs in
                // reverse order. A full tie falls back to source index signed by cmpA, or by cmpB
                // when cmpA is 0, which yields 0 when both are 0.
                int cmpFinal = this.primaryComparator.compare(nodeC, nodeA);
                if (cmpFinal == 0) {
                    cmpFinal = this.secondaryComparator.compare(secondNext, firstNext);
                    if (cmpFinal == 0) {
                        cmpFinal = this.tertiaryComparator.compare(secondNext, firstNext);
                        if (cmpFinal == 0) {
                            int idCmp = app.util.Comparators.compare(originA.index(), originB.index());
                            return idCmp * (cmpA != 0 ? cmpA : cmpB);
                        }
                    }
                }
                return cmpFinal;
            }
            // Only A's source is negative: the neighbour target is compared with A's own target,
            // the opposite argument order from the B-only case below.
            return this.primaryComparator.compare(nodeA, edgeA.target());
        }
        if (this.nodeRank[originB.index()] < 0) {
            // Only B's source is negative: B's target is compared with its neighbour's target, and
            // edge A plays no part.
            app.base.Edge next = edgeB.nextOutEdge() == null ? edgeB.source().firstOutEdge() : edgeB.nextOutEdge();
            app.base.Node2 node = next.target();
            return this.primaryComparator.compare(edgeB.target(), node);
        }
        // Neither source is negative, so the source nodes alone decide.
        return this.primaryComparator.compare(originA, originB);
    }
}
