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
import app.base.NodeList2;

import java.util.Map;

final class LayoutContext
{
    Object layerId;
    LayoutGraph graph;
    LayoutState layerer;
    DataProvider layerIds;
    NodeMap layers;
    int layerCount;
    Node2[] nodes;
    Node2[] nodeList;
    Map predecessors;
    Map successors;
    NodeList2[] nodeSequences;

    public LayoutContext(LayoutOptions options, Object layerId, LayoutGraph graph, NodeMap layerIds, int layerCount, Node2[] nodes, Node2[] sortedNodes, Map predecessors, Map successors) {
        this.layerer = new LayoutState();
        this.layerer.configure(options);
        this.graph = graph;
        this.layerIds = layerIds;
        this.layerCount = layerCount;
        this.layerId = layerId;
        this.successors = successors;
        this.predecessors = predecessors;
        this.nodes = nodes;
        this.nodeList = sortedNodes;
        this.layers = graph.levels();
        this.layerer.initialize(graph, layerIds, layerCount);
        this.layerer.setEnabled(false);
        this.layerer.build();
    }
}
