package app.layout.core;

/**
 * State of a routing run: the split paths, the routes and the settings.
 */
public class RoutingState {
    private final SplitPaths splitPaths;
    private final Routes routes;
    private final RouterSettings settings;

    public RoutingState(SplitPaths splitPaths, Routes routes, RouterSettings settings) {
        this.splitPaths = splitPaths;
        this.routes = routes;
        this.settings = settings;
    }

    public SplitPaths getSplitPaths() {
        return splitPaths;
    }

    public Routes getRoutes() {
        return routes;
    }

    public RouterSettings getSettings() {
        return settings;
    }
}
