package app.scoring;

import app.base.Edge;
import app.geom.EdgeSegment;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.geometry.Entry;

/**
 * Overlap-sweep entry for one segment of an edge's route; it carries its edge.
 */
class RouteSegment extends EdgeSegment implements Entry {
    private final Edge edge;

    RouteSegment(final Edge edge, final LayoutPoint start, final LayoutPoint end) {
        super(start, end);
        this.edge = edge;
    }

    Edge getEdge() {
        return edge;
    }

    public LayoutRect getRect() {
        return getBounds();
    }
}
