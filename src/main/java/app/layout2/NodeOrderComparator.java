package app.layout2;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeOrder;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Sorts edges by the order values of their target nodes.
 *
 */
class NodeOrderComparator implements Comparator {

    private final NodeOrder nodeOrder;

    NodeOrderComparator(NodeOrder nodeOrder)
    {
        this.nodeOrder = nodeOrder;
    }

    /**
     * Edges whose target nodes share an order value compare as equal, including two edges into the
     * same node.
     */
    public int compare(Object obj0, Object obj1)
    {
        Edge e0 = (Edge) obj0;
        Edge e1 = (Edge) obj1;

        Node n0 = e0.getTarget();
        Node n1 = e1.getTarget();

        return Comparisons.compare(this.nodeOrder.getInt(n0), this.nodeOrder.getInt(n1));
    }

}
