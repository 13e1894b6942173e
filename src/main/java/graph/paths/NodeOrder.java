/*
 * Comparator that places non-group nodes before group nodes, treats two groups as equal and
 * otherwise uses the nodes' natural order.
 */
package graph.paths;

import java.util.Comparator;

class NodeOrder implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        Node node = (Node)o1;
        Node other = (Node)o2;
        if(node.isGroup())
            if(other.isGroup())
                return 0;
            else
                return 1;
        if(other.isGroup())
            return -1;
        else
            return node.compareTo(o2);
    }

    private final PartitionGrid geometry;

    NodeOrder(PartitionGrid geometry)
    {
        this.geometry = geometry;
    }
}
