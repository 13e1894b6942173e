/*
 * Holds the routing cost settings, fixed at construction and handed out through getCosts.
 */
package app.layout.core;

/**
 * Settings of the router.
 */
public class RouterSettings {
    private final RoutingCosts costs;

    public RouterSettings(RoutingCosts costs) {
        this.costs = costs;
    }

    public RoutingCosts getCosts() {
        return costs;
    }
}
