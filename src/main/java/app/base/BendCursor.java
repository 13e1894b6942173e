package app.base;

import app.geom.LayoutPoint;

/**
 * Cursor over points, for example the bends of an edge or the points of a path.
 */
public interface BendCursor extends ItemCursor {
    /**
     * The point under the cursor.
     */
    LayoutPoint point();

    default LayoutPoint current() {
        return point();
    }
}
