package app.labels;

import app.base.DataMap;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;

import java.util.Comparator;

/**
 * Orders the edges of a node by the point where each one crosses the node border, clockwise from
 * the upper-left corner. Edges without a crossing point come last.
 */
class NodeOrderComparator implements Comparator {
    private final LayoutRect bounds;
    private final DataMap points;

    NodeOrderComparator(LayoutRect bounds, DataMap points, Object unused) {
        this.bounds = bounds;
        this.points = points;
    }

    public int compare(Object e1, Object e2) {
        return Double.compare(position((LayoutPoint) points.get(e1)), position((LayoutPoint) points.get(e2)));
    }

    /**
     * Distance along the border from the upper-left corner, measured on the side nearest the point.
     */
    private double position(LayoutPoint p) {
        if (p == null) {
            return Double.MAX_VALUE;
        }
        double x = bounds.getX();
        double y = bounds.getY();
        double w = bounds.getWidth();
        double h = bounds.getHeight();
        double top = Math.abs(p.y - y);
        double right = Math.abs(p.x - (x + w));
        double bottom = Math.abs(p.y - (y + h));
        double left = Math.abs(p.x - x);
        double min = Math.min(Math.min(top, right), Math.min(bottom, left));
        if (min == top) {
            return p.x - x;
        } else if (min == right) {
            return w + (p.y - y);
        } else if (min == bottom) {
            return w + h + (x + w - p.x);
        }
        return 2.0D * w + h + (y + h - p.y);
    }
}
