package app.geom;

import java.awt.geom.Rectangle2D;

/**
 * Geometry helpers.
 */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    /**
     * Stores the union of a and b in dest, which may be a or b. A rectangle with negative width or
     * height is empty and adds nothing; one of width or height 0 still counts.
     */
    public static void union(Rectangle2D.Double a, Rectangle2D.Double b, Rectangle2D.Double dest) {
        if (a.width < 0 || a.height < 0) {
            dest.setRect(b);
        } else if (b.width < 0 || b.height < 0) {
            dest.setRect(a);
        } else {
            double x1 = Math.min(a.x, b.x);
            double y1 = Math.min(a.y, b.y);
            double x2 = Math.max(a.x + a.width, b.x + b.width);
            double y2 = Math.max(a.y + a.height, b.y + b.height);
            dest.setRect(x1, y1, x2 - x1, y2 - y1);
        }
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }
}
