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

    /**
     * Spreads the target ports of the in-edges along the side that faces the direction (0 top,
     * 1 right, 2 bottom, 3 left), centred on it: hSpacing apart on the top and bottom sides,
     * vSpacing apart on the others. Records the edges in result.
     */
    void placeWithSpacing(NodeRouting routing, byte direction, double hSpacing, double vSpacing,
            RoutingContext context, DataProvider provider, DataMap result) {
        double w = this.graph.getWidth(this.node) / 2.0;
        double h = this.graph.getHeight(this.node) / 2.0;
        double first = (this.node.inDegree() - 1) / 2.0;
        int i = 0;
        for (Edge e = this.node.firstInEdge(); e != null; e = e.nextInEdge(), i++) {
            double shift = i - first;
            LayoutPoint port = direction == 1 ? new LayoutPoint(w, shift * vSpacing)
                    : direction == 2 ? new LayoutPoint(shift * hSpacing, h)
                    : direction == 3 ? new LayoutPoint(-w, shift * vSpacing) : new LayoutPoint(shift * hSpacing, -h);
            this.graph.setTargetPointRel(e, port);
            result.setBool(e, true);
        }
    }
}
