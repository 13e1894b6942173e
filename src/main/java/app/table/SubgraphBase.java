package app.table;

import app.base.Graph;
import app.base.Node2;
import app.base.NodeList3;

/**
 * Base of the node collections taken from a source graph.
 */
abstract class SubgraphBase implements RouteEvent {
    final NodeList3 nodes;
    final Graph sourceGraph;

    SubgraphBase(Graph sourceGraph) {
        this.sourceGraph = sourceGraph;
        this.nodes = new NodeList3();
    }

    SubgraphBase(Graph sourceGraph, Node2 node) {
        this.sourceGraph = sourceGraph;
        this.nodes = new NodeList3(node);
    }

    SubgraphBase(Graph sourceGraph, NodeList3 nodes) {
        this.sourceGraph = sourceGraph;
        this.nodes = new NodeList3(nodes);
    }

    void add(Node2 node) {
        nodes.add(node);
    }
}
