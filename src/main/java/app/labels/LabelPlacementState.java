package app.labels;

import app.base.NodeList2;

import java.awt.geom.Rectangle2D;

/**
 * Helper data structure used during label placement.
 */
final class LabelPlacementState {
    double width;
    double height;
    double distance;
    int side;
    final NodeList2 leftEdges = new NodeList2();
    final NodeList2 rightEdges = new NodeList2();
    final NodeList2 topEdges = new NodeList2();
    /**
     * A width and height of -1 make Rectangle2D.isEmpty report this outline as empty.
     */
    final Rectangle2D.Double outline = new Rectangle2D.Double(0, 0, -1, -1);
    NodeList2 bounds;

    /**
     * Only width is set here. height, distance and side start at zero, and bounds starts as null.
     */
    public LabelPlacementState(final double width) {
        this.width = width;
    }
}
