/*
 * Sorts objects by the double priority that a data provider gives each one, highest first, for any
 * code that takes a java.util.Comparator.
 */
package app.graph.layout4;

import app.base.DataProvider;
import app.util.Comparators;
import java.util.Comparator;

class DescendingPriorityComparator implements Comparator
{
    /**
     * Priorities are read from this provider on every comparison; no values are cached.
     */
    private final DataProvider priorities;

    DescendingPriorityComparator(DataProvider data)
    {
        this.priorities = data;
    }

    public int compare(Object o1, Object o2)
    {
        // Negating puts higher priorities first; 5 sorts before 2.
        return Comparators.compare(-this.priorities.getDouble(o1), -this.priorities.getDouble(o2));
    }
}
