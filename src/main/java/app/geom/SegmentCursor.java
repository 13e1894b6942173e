package app.geom;

import app.base.ItemCursor;

/**
 * Cursor over line segments, for example the segments of an edge path.
 */
public interface SegmentCursor extends ItemCursor {
    /**
     * The segment under the cursor.
     */
    EdgeSegment segment();

    default EdgeSegment current() {
        return segment();
    }
}
