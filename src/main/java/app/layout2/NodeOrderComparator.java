/*
 * Compares two edges by the int that nodeOrder returns for each target node, lower first; equal
 * values, including edges sharing a target, compare as equal.
 */
package app.layout2;

import app.base.Edge;
import app.base.Node2;
import app.graph.NodeOrder;
import app.util.Comparators;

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

    public int compare(Object obj0, Object obj1)
    {
        Edge e0 = (Edge) obj0;
        Edge e1 = (Edge) obj1;

        Node2 n0 = e0.getTarget();
        Node2 n1 = e1.getTarget();

        return Comparators.compare(this.nodeOrder.getInt(n0), this.nodeOrder.getInt(n1));
    }

}
