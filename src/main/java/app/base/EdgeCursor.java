package app.base;

/**
 * Cursor over edges.
 */
public interface EdgeCursor extends ItemCursor {
    /**
     * The edge under the cursor.
     */
    Edge edge();

    default Edge current() {
        return edge();
    }
}
