package app.layout.router;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeCursor;
import app.labels.LayoutGraph;
import app.layout.RoutingContext;
import app.util.Maps;

/**
 * Base of the route stages; graphs carry each node's {@link NodeData} under NODE_DATA_KEY.
 * route visits every node; while the stage is active a node's in-edges get their target ports at
 * the middle of its top side, and they are marked in the stage's edge map.
 */
class BaseRouteStage {
    static final Object NODE_DATA_KEY = "app.layout.router.BaseRouteStage.NODE_DATA_KEY";

    /** The graph being routed. */
    LayoutGraph graph;
    private DataProvider dataProvider;
    private DataMap dataMap;
    private boolean active = true;

    void route(LayoutGraph graph) {
        this.graph = graph;
        this.dataProvider = graph.getDataProvider(NODE_DATA_KEY);
        this.dataMap = Maps.createEdgeMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            routeNodeSafe(nc.node());
        }
    }

    protected NodeRouting routeNode(Node2 node) {
        NodeRouting routing = new NodeRouting(node);
        if (this.active) {
            new NodePortPlacer(node, this.graph).placeWithContext(routing, (byte) 0, 0.0, getContext(), false,
                    this.dataProvider, this.dataMap);
        }
        return routing;
    }

    /**
     * Like routeNode, but a node without in-edges only gets its routing.
     */
    protected NodeRouting routeNodeSafe(Node2 node) {
        return node.inDegree() > 0 ? routeNode(node) : new NodeRouting(node);
    }

    /**
     * This stage routes without a routing context.
     */
    RoutingContext getContext() {
        return null;
    }

    DataProvider getDataProvider() {
        return this.dataProvider;
    }

    /** The edges whose ports were placed, marked true. */
    DataMap getDataMap() {
        return this.dataMap;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
