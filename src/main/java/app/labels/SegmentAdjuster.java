package app.labels;

import app.geom.LayoutPoint;

/**
 * Clips an edge end at its node: gives the end point as an offset from the node centre.
 */
public interface SegmentAdjuster {
    /**
     * The clipped offset, or null when no clipping applies.
     */
    LayoutPoint computeClipPoint(NodeBounds bounds, double referenceDeltaX, double referenceDeltaY, double outerDirX, double outerDirY);
}
