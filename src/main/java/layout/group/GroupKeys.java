package layout.group;

/**
 * Data provider keys of the layout/group stages. They are their own keys, apart from the
 * grouping keys of {@link app.labels.group.GroupKeys}: {@link DelegatingLayouter} removes them
 * while its next stages run, and those stages still see the grouping.
 */
public class GroupKeys {

    /**
     * Node key: true for group nodes whose contents keep their layout.
     */
    public static final Object FIXED = "layout.group.GroupKeys.FIXED";

    /**
     * Node key: the key a node is looked up by.
     */
    public static final Object KEY = "layout.group.GroupKeys.KEY";

    /**
     * Node key: the key of the node's parent.
     */
    public static final Object ID = "layout.group.GroupKeys.ID";

    /**
     * Graph key of a provider that {@link app.layout.ChartLayout} wraps while it runs.
     */
    public static final Object PROVIDER_KEY = "layout.group.GroupKeys.PROVIDER_KEY";
}
