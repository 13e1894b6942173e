package app.labels;

import app.base.Edge;

/**
 * Links a split edge part to the edge it was split from. A first part holds the source end of
 * that edge, any other part its target end.
 */
final class EdgePair {
    private final Edge edge;
    private final boolean first;

    EdgePair(Edge edge, boolean first) {
        this.edge = edge;
        this.first = first;
    }

    static boolean isFirst(EdgePair pair) {
        return pair.first;
    }

    static Edge getEdge(EdgePair pair) {
        return pair.edge;
    }
}
