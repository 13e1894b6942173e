package app.layout.router;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.layout.RoutingContext;

/**
 * Places the ports of one node's in-edges.
 */
class NodePortPlacer {
    private final Node2 node;
    private final LayoutGraph graph;

    NodePortPlacer(Node2 node, LayoutGraph graph) {
        this.node = node;
        this.graph = graph;
    }

    /**
     * Puts the target port of every in-edge at the middle of the node's side that faces the
     * direction (0 top, 1 right, 2 bottom, 3 left) and records the edges in result.
     */
    void placeWithContext(NodeRouting routing, byte direction, double spacing, RoutingContext context,
            boolean grouped, DataProvider provider, DataMap result) {
        double w = this.graph.getWidth(this.node) / 2.0;
        double h = this.graph.getHeight(this.node) / 2.0;
        LayoutPoint port = direction == 1 ? new LayoutPoint(w, 0) : direction == 2 ? new LayoutPoint(0, h)
                : direction == 3 ? new LayoutPoint(-w, 0) : new LayoutPoint(0, -h);
        for (Edge e = this.node.firstInEdge(); e != null; e = e.nextInEdge()) {
            this.graph.setTargetPointRel(e, port);
            result.setBool(e, true);
        }
    }
}
