/*
 * Compares SortKeyEntry objects by sortKey only, passing the two keys to Comparators.compare in
 * swapped order. This reverses whatever order that method defines on int values, and it ignores
 * sortValue and owner.
 */
package app.labels;

import app.util.Comparators;

import java.util.Comparator;

class SortKeyComparator implements Comparator {

    SortKeyComparator(HierarchicalLayouter layouter) {
        super();
        this.layouter = layouter;
    }

    private final HierarchicalLayouter layouter;

    public int compare(Object comparable1, Object comparable2) {
        SortKeyEntry entry1 = (SortKeyEntry) comparable1;
        SortKeyEntry entry2 = (SortKeyEntry) comparable2;

        // Objects that are not SortKeyEntry instances cause a ClassCastException at the casts
        // above.
        return Comparators.compare(entry2.sortKey, entry1.sortKey);
    }
}
