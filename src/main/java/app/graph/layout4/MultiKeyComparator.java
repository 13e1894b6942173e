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
    
    /**
     * Argument order differs from field order: groups, kinds, ranks, flags, depths.
     */
    MultiKeyComparator(int[] groups, byte[] kinds, int[] ranks, byte[] flags, int[] depths)
    {
        this.groups = groups;
        this.kinds = kinds;
        this.flags = flags;
        this.ranks = ranks;
        this.depths = depths;
    }
    
    /**
     * Keys in order are kind, rank, source group, flag and depth. For rank and depth, positive
     * values come first in ascending order, and non-positive values tie.
     */
    public int compare(Object o1, Object o2)
    {
        Edge _edge1 = (Edge) o1;
        Edge _edge2 = (Edge) o2;
        int _index1 = _edge1.getIndex();
        int _index2 = _edge2.getIndex();
        
        int _kindComparison = Comparators.compare(this.kinds[_index1], this.kinds[_index2]);
        if (_kindComparison != 0)
        {
            return _kindComparison;
        }
        
        int val1 = this.ranks[_index1];
        int val2 = this.ranks[_index2];

        // Positive ranks come first.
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

        // groups is indexed by the source node's index, not the edge's.
        int _groupComparison = Comparators.compare(
            this.groups[_edge1.getSource().getIndex()],
            this.groups[_edge2.getSource().getIndex()]);
        
        if (_groupComparison != 0)
        {
            return _groupComparison;
        }
        
        int _flagCmp = Comparators.compare(this.flags[_index1], this.flags[_index2]);
        if (_flagCmp != 0)
        {
            return _flagCmp;
        }

        val1 = this.depths[_index1];
        val2 = this.depths[_index2];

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

        // Reached only when all keys tie, including ranks and depths that are both non-positive.
        return 0;
    }
}
