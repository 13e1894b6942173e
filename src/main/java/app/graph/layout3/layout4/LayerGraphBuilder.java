package app.graph.layout3.layout4;

import app.base.EdgeList;
import app.base.NodeMap;
import app.graph.layout3.GivenLayersLayerer;
import app.graph.layout4.EdgeGroup;
import app.graph.layout4.RouteData;
import app.labels.LayoutGraph;

/**
 * Fills the layers of a layered graph with the layers a GivenLayersLayerer computes. The group
 * must already hold every layer.
 */
public class LayerGraphBuilder {
    private final GivenLayersLayerer owner;

    public LayerGraphBuilder(GivenLayersLayerer owner) {
        this.owner = owner;
    }

    public void build(LayoutGraph graph, EdgeGroup group, RouteData routes) {
        NodeMap layers = graph.createNodeMap();
        this.owner.computeLayers(graph, layers, new EdgeList());
        Renderer.fill(graph, group, layers);
        graph.disposeNodeMap(layers);
    }
}
