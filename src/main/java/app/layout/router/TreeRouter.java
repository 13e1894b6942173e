package app.layout.router;

import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Stand-in: the tree edge router, reduced to its strategy role. It picks port sides like
 * {@link DefaultStrategy} and hands out a {@link ChainVisitor} that builds the route tree below a
 * node; it routes no edge itself. Routers with equal ids count as the same router.
 */
class TreeRouter extends DefaultStrategy {
    /** Key of the node map from each node of a route tree to the port model it hangs at. */
    static final Object scopeKey = "app.layout.router.TreeRouter.scopeKey";

    final RouterConfig config = RouterConfig.defaults;

    private final Object id;

    TreeRouter(Object id) {
        this.id = id;
    }

    Object getId() {
        return this.id;
    }

    public Visitor newEdgeLayoutFor(RouteProvider provider, LayoutGraph topology, Node2 source) {
        return new ChainVisitor(this, provider, topology, source);
    }
}
