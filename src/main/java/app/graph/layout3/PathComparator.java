/*
 * Orders edges by their source nodes, using the node order that NodeOrder.compareNodes gives for
 * the owning NodeOrder.
 */
package app.graph.layout3;

import app.base.Edge;
import app.base.Node2;

import java.util.Comparator;

class PathComparator implements Comparator {
    private final NodeOrder owner;

    PathComparator(NodeOrder owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        Node2 source1 = ((Edge)o1).source();
        Node2 source2 = ((Edge)o2).source();
        return NodeOrder.compareNodes(this.owner, source1, source2);
    }
}
