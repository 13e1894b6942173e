package app.layout.core;

/**
 * Data keys of the router.
 */
public class RoutingKeys {
    /**
     * Edge key of the {@link RouteGroup} of each grouped edge.
     */
    public static final Object EDGE_GROUP_KEY = "app.layout.core.RoutingKeys.EDGE_GROUP_KEY";
}
