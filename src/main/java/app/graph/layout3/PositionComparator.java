package app.graph.layout3;

import app.base.NodeMap;
import app.util.Comparators;

import java.util.Comparator;

/**
 * Orders nodes by descending rank, so compaction moves the lowest nodes first.
 */
class PositionComparator implements Comparator {
    private final NodeMap ranks;
    private final RankLayout owner;

    PositionComparator(RankLayout owner, NodeMap ranks) {
        this.owner = owner;
        this.ranks = ranks;
    }

    public int compare(Object o1, Object o2) {
        return Comparators.compare(this.ranks.getInt(o2), this.ranks.getInt(o1));
    }
}
