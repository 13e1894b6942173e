package app.graph.layout3;

import app.base.Edge;
import app.labels.FlagMarker;
import app.labels.LayoutGraph;

/**
 * A layout graph seen through the markers of its edges, taken from the target port constraints.
 */
class MarkedGraph {
    private final LayoutGraph graph;

    MarkedGraph(LayoutGraph graph) {
        this.graph = graph;
    }

    /**
     * The marker of the edge, or null if the edge has no target port constraint.
     */
    FlagMarker getEdgeMarker(Edge edge) {
        return FlagMarker.find(graph, edge);
    }
}
