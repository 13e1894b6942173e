package app.graph.layout3;

import app.base.Node2;
import app.util.Comparators;

/**
 * The position of each node within its layer, indexed by node index.
 */
class NodeOrder {
    final int[] position;

    NodeOrder(int[] position) {
        this.position = position;
    }

    static int compareNodes(NodeOrder order, Node2 n1, Node2 n2) {
        return Comparators.compare(order.position[n1.index()], order.position[n2.index()]);
    }
}
