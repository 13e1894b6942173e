package app.graph.layout2;

import app.geom.LayoutPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Crossing point of two edges, with the edges as members and their summed priority as order.
 */
class Span {
    final double x;
    final double y;
    final List members = new ArrayList();
    final int order;

    Span(LayoutPoint point, int order, PrioritizedEdge e0, PrioritizedEdge e1) {
        this.x = point.x;
        this.y = point.y;
        this.order = order;
        this.members.add(e0);
        this.members.add(e1);
    }
}
