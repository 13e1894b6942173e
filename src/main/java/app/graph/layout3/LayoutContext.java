/*
 * Bundles the inputs of one layering step together with a LayoutState built from them. The
 * constructor configures the state from options, initializes it with the graph, layer ids and
 * layer count, disables it and then builds it, in that order. layers is taken from the graph's own
 * layer map, not from layerIds.
 */
package app.graph.layout3;

import app.labels.LayoutGraph;
import app.base.NodeMap;
import app.base.DataProvider;
import app.base.Node2;
import app.base.ObjectList;

import java.util.Map;

final class LayoutContext
{
    Object layerId;
    LayoutGraph graph;
    LayoutState state;
    DataProvider layerIds;
    NodeMap layers;
    int layerCount;
    Node2[] nodes;
    Node2[] sortedNodes;
    Map predecessors;
    Map successors;
    ObjectList[] nodeSequences;

    public LayoutContext(LayoutOptions options, Object layerId, LayoutGraph graph, NodeMap layerIds, int layerCount, Node2[] nodes, Node2[] sortedNodes, Map predecessors, Map successors) {
        this.state = new LayoutState();
        this.state.configure(options);
        this.graph = graph;
        this.layerIds = layerIds;
        this.layerCount = layerCount;
        this.layerId = layerId;
        this.successors = successors;
        this.predecessors = predecessors;
        this.nodes = nodes;
        this.sortedNodes = sortedNodes;
        this.layers = graph.levels();
        this.state.initialize(graph, layerIds, layerCount);
        this.state.setEnabled(false);
        this.state.build();
    }
}
