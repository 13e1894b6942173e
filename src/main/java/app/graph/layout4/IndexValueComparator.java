/*
 * Compares edges by an int read at each edge's index in a shared array. Zero and negative values
 * form one group that ties within itself and sorts first.
 */
package app.graph.layout4;

import app.base.Edge;
import app.util.Comparators;
import java.util.Comparator;

// Edges with a positive value sort after those without one.
final class IndexValueComparator implements Comparator
{
    /**
     * Held by reference, so changes to the array after construction affect later comparisons.
     */
    final int[] values;
    
    IndexValueComparator(int[] data)
    {
        this.values = data;
    }

    public int compare(Object o1, Object o2)
    {
        int val1 = this.values[((Edge) o1).getIndex()];
        int val2 = this.values[((Edge) o2).getIndex()];
        
        if (val1 > 0)
        {
        if (val2 > 0)
        {
            // Both positive: ascending by value, e.g. 3 before 7.
            return Comparators.compare(val1, val2);
        }
        else
        {
            return 1;
        }
        }
        else
        {
            if (val2 > 0)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }
}
