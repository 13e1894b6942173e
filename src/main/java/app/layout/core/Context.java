package app.layout.core;

import app.labels.LayoutGraph;

/**
 * Routing context of a processor: the graph, the router and the state of the run.
 */
public class Context {
    private final LayoutGraph graph;
    private final Router router;
    private final RoutingState state;

    public Context(LayoutGraph graph, Router router, RoutingState state) {
        this.graph = graph;
        this.router = router;
        this.state = state;
    }

    public LayoutGraph getGraph() {
        return graph;
    }

    public Router getRouter() {
        return router;
    }

    public RoutingState getState() {
        return state;
    }
}
