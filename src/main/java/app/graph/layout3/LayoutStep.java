package app.graph.layout3;

import app.base.EdgeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;

/**
 * Assigns a layer rank to every node of a graph.
 */
public interface LayoutStep {
    /**
     * Writes the rank of each node into order and returns the number of layers.
     */
    int computeLayout(LayoutGraph graph, NodeMap order, EdgeList tel);
}
