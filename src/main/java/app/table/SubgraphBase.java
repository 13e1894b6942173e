/*
 * Base for route events: stores the source graph and a node list started empty, from one node, or
 * from a given list.
 */
package app.table;

import app.base.Graph;
import app.base.Node2;
import app.base.NodeList;

/**
 * Base of the node collections taken from a source graph.
 */
abstract class SubgraphBase implements RouteEvent {
    /**
     * Final reference whose contents still grow through add.
     */
    final NodeList nodes;
    final Graph sourceGraph;

    SubgraphBase(Graph sourceGraph) {
        this.sourceGraph = sourceGraph;
        this.nodes = new NodeList();
    }

    SubgraphBase(Graph sourceGraph, Node2 node) {
        this.sourceGraph = sourceGraph;
        this.nodes = new NodeList(node);
    }

    SubgraphBase(Graph sourceGraph, NodeList nodes) {
        this.sourceGraph = sourceGraph;
        this.nodes = new NodeList(nodes);
    }

    void add(Node2 node) {
        nodes.add(node);
    }
}
