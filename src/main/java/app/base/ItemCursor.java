package app.base;

/**
 * Cursor over a sequence of objects. It starts on the first element; {@link #ok()} is true while
 * it stands on an element. Loop shape: {@code for (c = ...; c.ok(); c.next()) use(c.current());}
 */
public interface ItemCursor {
    /**
     * Whether the cursor stands on an element.
     */
    boolean ok();

    /**
     * The element under the cursor.
     */
    Object current();

    /**
     * Moves to the next element.
     */
    void next();

    /**
     * Moves back to the first element.
     */
    void toFirst();

    /**
     * The number of elements in the whole sequence.
     */
    int size();

    /**
     * Same as {@link #ok()}.
     */
    default boolean valid() {
        return ok();
    }

    /**
     * Same as {@link #ok()}: the current element is valid (not the Iterator meaning).
     */
    default boolean hasNext() {
        return ok();
    }

    /**
     * Same as {@link #ok()}.
     */
    default boolean isValid() {
        return ok();
    }

    /**
     * Same as {@link #ok()}.
     */
    default boolean hasCurrent() {
        return ok();
    }

    /**
     * Same as {@link #next()}.
     */
    default void advance() {
        next();
    }
}
