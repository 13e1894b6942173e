/*
 * Comparator that puts non-group edge descriptors before group ones and treats any two groups as
 * equal. Other pairs fall back to the descriptors' own compareTo.
 */
package graph.paths;

import java.util.Comparator;

class EdgeOrder implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        EdgeDescriptor source = (EdgeDescriptor)o1;
        EdgeDescriptor other = (EdgeDescriptor)o2;
        if(source.isGroup())
            if(other.isGroup())
                return 0;
            else
                return 1;
        if(other.isGroup())
            return -1;
        else
            return source.compareTo(o2);
    }

    private final PartitionGrid geometry;

    EdgeOrder(PartitionGrid geometry)
    {
        this.geometry = geometry;
    }
}
