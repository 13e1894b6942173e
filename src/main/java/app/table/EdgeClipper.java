/*
 * Finds where an edge's end meets the outline of its source or target node and returns that point
 * as an offset from the node's center, or null when no adjustment is made. context must be set
 * before computeClipPoint runs, and sourceEnd picks which end node is used. The search steps along
 * the given direction in unit steps until contains succeeds, then asks the realizer for the exact
 * crossing near that hit, writing it into the reused scratchPoint.
 */
package app.table;

import app.geom.LayoutPoint;
import app.base.Edge;
import app.labels.NodeBounds;
import app.labels.SegmentAdjuster;

import java.awt.geom.Point2D;

final class EdgeClipper implements SegmentAdjuster {
    private RealizerGraph graphView;
    Edge context;
    private boolean sourceEnd;
    /**
     * When the stepwise walk finds nothing, true falls back to intersecting the line from the node
     * center to the reference point; false returns null.
     */
    private boolean fallbackToSegment;
    Point2D.Double scratchPoint;

    EdgeClipper(RealizerGraph graphView, boolean fallbackToSegment, boolean sourceEnd) {
        this.scratchPoint = new Point2D.Double();
        this.graphView = graphView;
        this.sourceEnd = sourceEnd;
        this.fallbackToSegment = fallbackToSegment;
    }

    public LayoutPoint computeClipPoint(NodeBounds bounds, double referenceDeltaX, double referenceDeltaY, double outerDirX, double outerDirY) {
        boolean debug = Debugging.enabled;
        NodeRealizer nodeRealizer;
        if (this.sourceEnd) {
            nodeRealizer = this.graphView.getRealizer(this.context.source());
            if (debug) {
                nodeRealizer = this.graphView.getRealizer(this.context.target());
            }
        } else {
            nodeRealizer = this.graphView.getRealizer(this.context.target());
        }
        double anchorX = nodeRealizer.getCenterX();
        double anchorY = nodeRealizer.getCenterY();
        if (nodeRealizer.contains(anchorX + referenceDeltaX, anchorY + referenceDeltaY)) {
            return null;
        }
        // A node whose size differs from the given bounds is not clipped here.
        if (nodeRealizer.getWidth() != bounds.getWidth() || nodeRealizer.getHeight() != bounds.getHeight()) {
            return null;
        }
        double bestX = anchorX;
        double bestY = anchorY;
        boolean hit = false;
        // Starts five units back against the direction from the reference point. The walk is
        // capped at 2 * maxDim steps: a 30 by 20 node gives maxDim 40 and at most 80 steps.
        double x = (anchorX + referenceDeltaX) - (5.0d * outerDirX);
        double y = (referenceDeltaY + anchorY) - (5.0d * outerDirY);
        double maxDim = 10.0d + Math.max(nodeRealizer.getWidth(), nodeRealizer.getHeight());
        double step = 0.0d;
        // walk inwards along the direction until the node is hit
        while (true) {
            if (step < 2.0d * maxDim) {
                double x2 = x + (outerDirX * step);
                double y2 = y + (outerDirY * step);
                hit = nodeRealizer.contains(x2, y2);
                if (debug) {
                    break;
                }
                if (hit) {
                    bestX = x2;
                    bestY = y2;
                    hit = true;
                    // Backs off two units from the first inside point, so the intersection search
                    // gets a segment that ends before the hit.
                    x = bestX - (outerDirX * 2.0d);
                    y = bestY - (outerDirY * 2.0d);
                    break;
                }
                step += 1.0d;
            } else {
                hit = false;
                break;
            }
        }
        if (hit) {
            if (nodeRealizer.findIntersection(bestX, bestY, x, y, this.scratchPoint)) {
                return new LayoutPoint(this.scratchPoint.x - anchorX, this.scratchPoint.y - anchorY);
            }
            // If the realizer reports no crossing, the reference offset is returned unchanged.
            return new LayoutPoint(referenceDeltaX, referenceDeltaY);
        } else if (this.fallbackToSegment) {
            if (nodeRealizer.findIntersection(anchorX, anchorY, anchorX + referenceDeltaX, anchorY + referenceDeltaY, this.scratchPoint)) {
                return new LayoutPoint(this.scratchPoint.x - anchorX, this.scratchPoint.y - anchorY);
            }
            return new LayoutPoint(referenceDeltaX, referenceDeltaY);
        } else {
            return null;
        }
    }
}
