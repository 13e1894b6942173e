package app.graph.layout3;

import app.base.EdgeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;

/**
 * Assigns nodes to layers.
 */
public interface Layerer {
    /**
     * Writes each node's layer into layer, appends the edges that span more than one layer to
     * overlongEdges and returns the number of layers.
     */
    int computeLayers(LayoutGraph graph, NodeMap layer, EdgeList overlongEdges);
}
