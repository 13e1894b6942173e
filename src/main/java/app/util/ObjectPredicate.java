package app.util;

/**
 * A test on objects.
 */
public interface ObjectPredicate {
    boolean test(Object o);
}
