/*
 * Gives three-way compares of ints and doubles and stable sorts of arrays and lists through the
 * JDK; comparator and byWeight read each object's key from a DataProvider on every comparison and
 * order ascending by it.
 */
package app.util;

import app.base.DataProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Compare and sort helpers.
 */
public final class Comparators {
    private Comparators() {
    }

    public static int compare(int a, int b) {
        // Returns only -1, 0 or 1 and never subtracts, so no difference can overflow; compare(2,
        // 5) gives -1.
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    public static int compare(double a, double b) {
        // A NaN on either side is neither less nor greater, so it compares as 0 with any value.
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    /**
     * Stable sort.
     */
    public static void sort(Object[] a, Comparator c) {
        Arrays.sort(a, c);
    }

    /**
     * Stable sort of a[from..to-1].
     */
    public static void sort(Object[] a, int from, int to, Comparator c) {
        Arrays.sort(a, from, to, c);
    }

    public static void sort(List list, Comparator c) {
        Collections.sort(list, c);
    }

    /**
     * Ascending by the provider's getInt.
     */
    public static Comparator comparator(final DataProvider dp) {
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                return Comparators.compare(dp.getInt(o1), dp.getInt(o2));
            }
        };
    }

    /**
     * Ascending by the provider's getDouble.
     */
    public static Comparator byWeight(final DataProvider dp) {
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                return Comparators.compare(dp.getDouble(o1), dp.getDouble(o2));
            }
        };
    }
}
