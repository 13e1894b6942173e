package app.graph.layout;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Orders rectangles row by row: by their top, then by their left side.
 */
class ByXComparator implements Comparator {
    private final OrthogonalRoutingLayouter owner;

    ByXComparator(OrthogonalRoutingLayouter owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        Rectangle2D.Double a = (Rectangle2D.Double) o1;
        Rectangle2D.Double b = (Rectangle2D.Double) o2;
        int r = Double.compare(a.y, b.y);
        return r != 0 ? r : Double.compare(a.x, b.x);
    }
}
