package app.labels.group;

/**
 * Data provider keys that describe the grouping of a graph: which nodes are groups, the id of
 * each node and the id of its parent group.
 */
public class GroupKeys {

    /**
     * Node key: true for group nodes.
     */
    public static final Object GROUP_KEY = "app.labels.group.GroupKeys.GROUP_KEY";

    /**
     * Node key: the id of the node.
     */
    public static final Object NODE_ID_KEY = "app.labels.group.GroupKeys.NODE_ID_KEY";

    /**
     * Node key: the id of the node's parent group; null for a top-level node.
     */
    public static final Object PARENT_ID_KEY = "app.labels.group.GroupKeys.PARENT_ID_KEY";

    /**
     * Node key: the insets of a group node.
     */
    public static final Object INSETS_KEY = "app.labels.group.GroupKeys.INSETS_KEY";

    /**
     * Edge key: true for the edges a layouter is meant to handle.
     */
    public static final Object SELECTION_KEY = "app.labels.group.GroupKeys.SELECTION_KEY";

    /**
     * Same as {@link #GROUP_KEY}.
     */
    public static final Object GROUP_NODE_KEY = GROUP_KEY;

    /**
     * Same as {@link #GROUP_KEY}.
     */
    public static final Object GROUP_FLAG_KEY = GROUP_KEY;

    /**
     * Same as {@link #PARENT_ID_KEY}.
     */
    public static final Object REFERENCE_ID_KEY = PARENT_ID_KEY;
}
