package app.layout.router;

import app.base.Node2;

/**
 * The routing result of one node.
 */
class NodeRouting {
    private final Node2 node;

    NodeRouting(Node2 node) {
        this.node = node;
    }

    Node2 getNode() {
        return this.node;
    }
}
