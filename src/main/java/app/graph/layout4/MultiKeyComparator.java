/*
 * Orders edges by a chain of keys, each one consulted only when all earlier ones tie: the kind
 * byte, the rank, the group number of the source node, the flag byte, then the depth. Ranks and
 * depths sort positive values ascending, ahead of non-positive ones, which tie among themselves.
 * Every array except groups is indexed by edge index; groups is indexed by source node index.
 */
package app.graph.layout4;

import app.base.Edge;
import app.util.Comparators;
import java.util.Comparator;

final class MultiKeyComparator implements Comparator
{
    final byte[] kinds;
    final byte[] flags;
    final int[] ranks;
    final int[] depths;
    final int[] groups;
    
    MultiKeyComparator(int[] groups, byte[] kinds, int[] ranks, byte[] flags, int[] depths)
    {
        this.groups = groups;
        this.kinds = kinds;
        this.flags = flags;
        this.ranks = ranks;
        this.depths = depths;
    }
    
    public int compare(Object o1, Object o2)
    {
        Edge edge1 = (Edge) o1;
        Edge edge2 = (Edge) o2;
        int index1 = edge1.getIndex();
        int index2 = edge2.getIndex();
        
        int kindComparison = Comparators.compare(this.kinds[index1], this.kinds[index2]);
        if (kindComparison != 0)
        {
            return kindComparison;
        }
        
        int val1 = this.ranks[index1];
        int val2 = this.ranks[index2];

        // Positive ranks come first.
        if (val1 > 0)
        {
        if (val2 > 0)
        {
            return Comparators.compare(val1, val2);
        }
        else
        {
            // Unlike IndexValueComparator, a positive value here sorts before a non-positive one;
            // ranks 5, 0 and 2 come out as 2, 5, 0.
            return -1;
        }
        }
        else
        {
            if (val2 > 0)
            {
                return 1;
            }
        }

        int groupComparison = Comparators.compare(
            this.groups[edge1.getSource().getIndex()],
            this.groups[edge2.getSource().getIndex()]);
        
        if (groupComparison != 0)
        {
            return groupComparison;
        }
        
        int flagComparison = Comparators.compare(this.flags[index1], this.flags[index2]);
        if (flagComparison != 0)
        {
            return flagComparison;
        }

        val1 = this.depths[index1];
        val2 = this.depths[index2];

        if (val1 > 0)
        {
        if (val2 > 0)
        {
            return Comparators.compare(val1, val2);
        }
        else
        {
            return -1;
        }
        }
        else
        {
            if (val2 > 0)
            {
                return 1;
            }
        }

        // Edges equal on every key compare 0, so their final order depends on the sorting routine
        // used.
        return 0;
    }
}
