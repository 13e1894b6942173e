package app.graph.layout;

import app.geom.EdgeSegment;
import app.geom.LayoutPoint;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Geometry helpers of the routers of this package.
 */
class RouterConfig {
    private static final double EPSILON = 1.0E-6;

    /**
     * Bus-router settings (BusRouter): whether track candidates snap to the grid, the margins kept
     * around the nodes and the grid spacing. The values are those of BusRouter's own examples.
     */
    private final boolean extended = false;
    private final int minMargin = 5;
    private final int maxMargin = 10;
    private final int spacing = 20;
    private final CostModel costModel = new CostModel(new LayoutPoint(0, 0));

    boolean isExtended() {
        return extended;
    }

    int getMinMargin() {
        return minMargin;
    }

    int getMaxMargin() {
        return maxMargin;
    }

    /**
     * The grid spacing.
     */
    int getSpacing() {
        return spacing;
    }

    CostModel getCostModel() {
        return costModel;
    }

    /**
     * The grid of the bus router: lines at origin + k * spacing on both axes.
     */
    static class CostModel {
        private final LayoutPoint origin;

        CostModel(LayoutPoint origin) {
            this.origin = origin;
        }

        LayoutPoint getOrigin() {
            return origin;
        }
    }

    /**
     * The grid line (origin + k * spacing) nearest to the value within [min, max], or NaN when no
     * grid line lies in that range. A spacing of 0 or less leaves the value as it is.
     */
    static double adjust(double value, int origin, int spacing, double min, double max) {
        if (spacing <= 0) {
            return value;
        }
        double g = origin + Math.rint((value - origin) / spacing) * spacing;
        if (g < min) {
            g += spacing;
        } else if (g > max) {
            g -= spacing;
        }
        return g < min || g > max ? Double.NaN : g;
    }

    /**
     * The first grid line at or above the value for a lower bound, at or below it for an upper
     * bound. A spacing of 0 or less leaves the value as it is.
     */
    static double adjustBound(double value, int origin, int spacing, boolean lower) {
        if (spacing <= 0) {
            return value;
        }
        double k = (value - origin) / spacing;
        return origin + (lower ? Math.ceil(k) : Math.floor(k)) * spacing;
    }

    /**
     * Whether the two values differ by less than 1.0E-6.
     */
    static boolean approxEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * The crossing point of the two segments, or null (see {@link EdgeSegment#intersection}). Only
     * crossings on both segments count; the one caller passes <code>segments</code> true.
     */
    static Point2D intersect(Line2D a, Line2D b, boolean segments) {
        LayoutPoint p = EdgeSegment.intersection(new EdgeSegment(a.getX1(), a.getY1(), a.getX2(), a.getY2()),
                new EdgeSegment(b.getX1(), b.getY1(), b.getX2(), b.getY2()));
        return p == null ? null : new Point2D.Double(p.x, p.y);
    }
}
