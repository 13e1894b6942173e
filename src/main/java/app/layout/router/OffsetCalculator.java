package app.layout.router;

import app.base.DataProvider;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;

/**
 * Position of a node relative to the anchor of the routed tree.
 */
final class OffsetCalculator {
    private OffsetCalculator() {
    }

    /**
     * The offset of the node's upper-left corner from the anchor's upper-left corner.
     */
    static LayoutPoint computeOffset(Node2 node, Node2 anchor, LayoutGraph graph, NodeRouting routing,
            DataProvider provider, EdgeRouteBuilder builder) {
        return new LayoutPoint(graph.getX(node) - graph.getX(anchor), graph.getY(node) - graph.getY(anchor));
    }
}
