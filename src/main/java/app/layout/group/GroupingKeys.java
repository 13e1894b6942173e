package app.layout.group;

/**
 * Data provider keys for grouped routing: the port group of each edge end and the group id of each
 * node.
 */
public class GroupingKeys {
    public static final Object PORT_GROUP_KEY = "app.layout.group.GroupingKeys.PORT_GROUP_KEY";

    public static final Object NODE_GROUP_KEY = "app.layout.group.GroupingKeys.NODE_GROUP_KEY";

    /**
     * Key of a provider that marks nodes and edges; app.layout2.EdgeLayout wraps it while it runs.
     */
    public static final Object MARK_KEY = "app.layout.group.GroupingKeys.MARK_KEY";
}
