package app.graph.layout;

import app.base.NodeMap;

import java.util.Comparator;

/**
 * Orders tracks by the score stored for their node, lowest (closest to the nodes) first.
 */
class PositionComparator implements Comparator {
    private final NodeMap scores;

    PositionComparator(BusRouter router, NodeMap scores) {
        this.scores = scores;
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(score((Track) o1), score((Track) o2));
    }

    private double score(Track t) {
        return ((Number) scores.get(t.getNode())).doubleValue();
    }
}
