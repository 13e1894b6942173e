package app.graph.layout;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Geometry helpers of the routers of this package.
 */
class RouterConfig {
    private static final double EPSILON = 1.0E-6;

    /**
     * Whether the two values differ by less than 1.0E-6.
     */
    static boolean approxEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * The crossing point of the two lines, or null when they are parallel; with
     * <code>segments</code> also null when it does not lie on both segments.
     */
    static Point2D intersect(Line2D a, Line2D b, boolean segments) {
        double dx1 = a.getX2() - a.getX1();
        double dy1 = a.getY2() - a.getY1();
        double dx2 = b.getX2() - b.getX1();
        double dy2 = b.getY2() - b.getY1();
        double denom = dx1 * dy2 - dy1 * dx2;
        if (denom == 0) {
            return null;
        }
        double t = ((b.getX1() - a.getX1()) * dy2 - (b.getY1() - a.getY1()) * dx2) / denom;
        double u = ((b.getX1() - a.getX1()) * dy1 - (b.getY1() - a.getY1()) * dx1) / denom;
        if (segments && (t < 0 || t > 1 || u < 0 || u > 1)) {
            return null;
        }
        return new Point2D.Double(a.getX1() + t * dx1, a.getY1() + t * dy1);
    }
}
