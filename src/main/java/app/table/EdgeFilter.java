/*
 * Contract for hit-testing an edge's rendered path at (x, y): whether the point hits it, and which
 * segment index it falls on.
 */
package app.table;

import java.awt.geom.GeneralPath;

public interface EdgeFilter {
    int getHitSegmentIndex(EdgeRenderer renderer, EdgeStyle style, GeneralPath path, double x, double y);

    boolean isHit(EdgeRenderer renderer, EdgeStyle style, GeneralPath path, double x, double y);
}
