/*
 * Orders edges by the rank of their source node, looked up through RankOrder on every comparison;
 * equal ranks compare as equal.
 */
package app.graph.layout4;

import java.util.Comparator;

class RankComparator implements Comparator {
    private final RankOrder owner;

    RankComparator(RankOrder order) {
        this.owner = order;
    }

    public int compare(Object a, Object b) {
        int rankA = RankOrder.ranks(this.owner)[((app.base.Edge) a).source().index()];
        int rankB = RankOrder.ranks(this.owner)[((app.base.Edge) b).source().index()];
        return app.util.Comparators.compare(rankA, rankB);
    }
}
