package app.layout.core;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Graph;
import app.labels.LayoutGraph;

/**
 * The edge router a processor works for: its descriptors and its path router.
 */
public class Router {
    private final LayoutGraph graph;
    private final EdgeLayoutDescriptor defaultDescriptor;
    private final PathRouter pathRouter;

    public Router(LayoutGraph graph, EdgeLayoutDescriptor defaultDescriptor, PathRouter pathRouter) {
        this.graph = graph;
        this.defaultDescriptor = defaultDescriptor;
        this.pathRouter = pathRouter;
    }

    public EdgeLayoutDescriptor getDefaultEdgeLayoutDescriptor() {
        return defaultDescriptor;
    }

    /**
     * The descriptor registered for the edge, or the default one.
     */
    public EdgeLayoutDescriptor getEdgeLayoutDescriptor(Edge e) {
        DataProvider dp = graph.getDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        Object d = dp != null ? dp.get(e) : null;
        return d != null ? (EdgeLayoutDescriptor) d : defaultDescriptor;
    }

    /**
     * An edge that is not in the graph is not routed.
     */
    public boolean isIgnored(Edge e, Graph g) {
        return !g.contains(e);
    }

    public PathRouter getPathRouter() {
        return pathRouter;
    }
}
