package app.layout2;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeList;

/**
 * A chain of nodes, in order, together with further edges between its nodes.
 */
class Chain {
    private final NodeList nodes = new NodeList();
    private final EdgeList edges = new EdgeList();

    Chain(Node2 node) {
        nodes.add(node);
    }

    void addFirst(Node2 node) {
        nodes.addFirst(node);
    }

    void addLast(Node2 node) {
        nodes.add(node);
    }

    NodeList getNodes() {
        return nodes;
    }

    void addEdge(Edge edge) {
        edges.add(edge);
    }

    EdgeList getEdges() {
        return edges;
    }

    /**
     * The position of the node in the chain, or -1.
     */
    int indexOf(Node2 node) {
        return nodes.indexOf(node);
    }
}
