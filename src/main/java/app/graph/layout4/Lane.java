package app.graph.layout4;

import app.graph.partition.PathSegment;
import java.util.Map;

/**
 * Swimlane (partition column) that path nodes belong to, with its bounds per layer segment.
 */
class Lane {
    private final Map bounds;

    /**
     * bounds maps PathSegment to LaneBounds.
     */
    Lane(Map bounds) {
        this.bounds = bounds;
    }

    /** The bounds within segment, or null. */
    LaneBounds getBounds(PathSegment segment) {
        return (LaneBounds) bounds.get(segment);
    }
}
