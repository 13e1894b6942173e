/*
 * Holds two final object references, built only through of.
 */
package app.util;

/**
 * An immutable pair of two objects.
 */
public final class Pair {
    public final Object first;
    public final Object second;

    private Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Each call makes a new Pair; null parts are kept.
     */
    public static Pair of(Object first, Object second) {
        return new Pair(first, second);
    }
}
