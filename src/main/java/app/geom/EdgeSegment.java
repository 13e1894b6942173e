package app.geom;

import java.awt.geom.Line2D;

/**
 * Line segment from a start point to an end point.
 */
public class EdgeSegment {
    /**
     * Tolerance of {@link #contains(LayoutPoint)}.
     */
    private static final double EPS = 1.0E-6;

    private final LayoutPoint start;
    private final LayoutPoint end;

    public EdgeSegment(LayoutPoint start, LayoutPoint end) {
        this.start = start;
        this.end = end;
    }

    public EdgeSegment(double x1, double y1, double x2, double y2) {
        this(new LayoutPoint(x1, y1), new LayoutPoint(x2, y2));
    }

    public LayoutPoint getStart() {
        return start;
    }

    public LayoutPoint getEnd() {
        return end;
    }

    public double getStartX() {
        return start.x;
    }

    public double getStartY() {
        return start.y;
    }

    public double getEndX() {
        return end.x;
    }

    public double getEndY() {
        return end.y;
    }

    public double getLength() {
        return start.distanceTo(end);
    }

    /**
     * End x minus start x.
     */
    public double getDeltaX() {
        return end.x - start.x;
    }

    /**
     * End y minus start y.
     */
    public double getDeltaY() {
        return end.y - start.y;
    }

    /**
     * Delta y over delta x; infinite for a vertical segment.
     */
    public double getSlope() {
        return getDeltaY() / getDeltaX();
    }

    public boolean isHorizontal() {
        return start.y == end.y;
    }

    public boolean isVertical() {
        return start.x == end.x;
    }

    /**
     * The axis-parallel bounds of the segment.
     */
    public LayoutRect getBounds() {
        return new LayoutRect(Math.min(start.x, end.x), Math.min(start.y, end.y),
            Math.abs(getDeltaX()), Math.abs(getDeltaY()));
    }

    /**
     * Whether p lies on the segment, within a small tolerance.
     */
    public boolean contains(LayoutPoint p) {
        return Line2D.ptSegDist(start.x, start.y, end.x, end.y, p.x, p.y) <= EPS;
    }

    /**
     * Whether the segment meets the rectangle, borders and interior included.
     */
    public boolean intersects(LayoutRect r) {
        if (r.contains(start) || r.contains(end)) {
            return true;
        }
        double x2 = r.x + r.width;
        double y2 = r.y + r.height;
        return Line2D.linesIntersect(start.x, start.y, end.x, end.y, r.x, r.y, x2, r.y)
            || Line2D.linesIntersect(start.x, start.y, end.x, end.y, x2, r.y, x2, y2)
            || Line2D.linesIntersect(start.x, start.y, end.x, end.y, x2, y2, r.x, y2)
            || Line2D.linesIntersect(start.x, start.y, end.x, end.y, r.x, y2, r.x, r.y);
    }

    /**
     * The point where the two segments cross, or null when they do not meet or are parallel.
     */
    public static LayoutPoint intersection(EdgeSegment a, EdgeSegment b) {
        double dx1 = a.getDeltaX();
        double dy1 = a.getDeltaY();
        double dx2 = b.getDeltaX();
        double dy2 = b.getDeltaY();
        double denom = dx1 * dy2 - dy1 * dx2;
        if (denom == 0.0) {
            return null;
        }
        double ox = b.start.x - a.start.x;
        double oy = b.start.y - a.start.y;
        double t = (ox * dy2 - oy * dx2) / denom;
        double u = (ox * dy1 - oy * dx1) / denom;
        if (t < 0.0 || t > 1.0 || u < 0.0 || u > 1.0) {
            return null;
        }
        return new LayoutPoint(a.start.x + t * dx1, a.start.y + t * dy1);
    }
}
