/*
 * Orders edges by the index of their source node after resolving each through the owner; edges
 * whose resolved sources match are ordered by that node's own comparator.
 */
package app.layout2;

import app.base.Edge;
import app.base.Node2;
import app.util.Comparators;

import java.util.Comparator;
import java.util.Map;

class GroupedComparator implements Comparator {

    private final PortEvent owner;
    private final Map comparators;


    public GroupedComparator(PortEvent owner, Map comparators)
    {
        this.owner = owner;
        this.comparators = comparators;
    }


    public int compare(Object obj0, Object obj1)
    {
        Edge e0 = this.owner.resolve((Edge)obj0);
        Edge e1 = this.owner.resolve((Edge)obj1);

        Node2 n0 = e0.getSource();
        Node2 n1 = e1.getSource();

        if (n0 != n1) {
            return Comparators.compare(n0.getIndex(), n1.getIndex());
        }
        
        // The map must hold a comparator for each shared source node, and that comparator receives
        // the resolved edges.
        Comparator cmp = (Comparator) this.comparators.get(n0);
        return cmp.compare(e0, e1);
    }


}
