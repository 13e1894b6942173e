package app.base;

/**
 * Cursor over nodes.
 */
public interface NodeCursor extends ItemCursor {
    /**
     * The node under the cursor.
     */
    Node2 node();

    default Node2 current() {
        return node();
    }
}
