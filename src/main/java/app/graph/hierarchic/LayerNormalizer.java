package app.graph.hierarchic;

import app.base.NodeMap;
import app.graph.layout3.GivenLayersLayerer;
import app.labels.LayoutGraph;

/**
 * Renumbers the layers that the nodes of a graph use to 0, 1, 2, ..., keeping their order.
 */
public class LayerNormalizer {

    /**
     * Reads each node's layer from layers, writes its new layer to normalized and returns the
     * number of layers.
     */
    public int normalize(LayoutGraph graph, NodeMap layers, NodeMap normalized) {
        return new GivenLayersLayerer().assignLayers(graph, layers, normalized);
    }
}
