package app.graph.layout2;

import app.labels.LayoutGraph;

/**
 * Builds layout groups on one layout graph. The graph is also the port model: its
 * getEdgeLabels(edge) gives the edge's label layouts.
 */
class LayoutBuilder {
    final LayoutGraph graph;

    LayoutBuilder(LayoutGraph graph) {
        this.graph = graph;
    }

    static LayoutGraph getPortModel(LayoutBuilder builder) {
        return builder.graph;
    }
}
