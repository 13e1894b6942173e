package app.geom;

/**
 * Immutable point in the plane. Equality and hash code go by value.
 */
public class LayoutPoint {
    /**
     * The point (0,0).
     */
    public static final LayoutPoint ORIGIN = new LayoutPoint(0.0, 0.0);

    public final double x;
    public final double y;

    /**
     * Creates the point (0,0).
     */
    public LayoutPoint() {
        this(0.0, 0.0);
    }

    public LayoutPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Euclidean distance to the given point.
     */
    public double distanceTo(LayoutPoint p) {
        return distance(x, y, p.x, p.y);
    }

    /**
     * Euclidean distance to (px, py).
     */
    public double distanceTo(double px, double py) {
        return distance(x, y, px, py);
    }

    /**
     * Euclidean distance between (x1, y1) and (x2, y2).
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance of b from the anchor a, measured as Euclidean distance.
     */
    public static double project(double ax, double ay, double bx, double by) {
        return distance(ax, ay, bx, by);
    }

    /**
     * The point halfway between p and q.
     */
    public static LayoutPoint midpoint(LayoutPoint p, LayoutPoint q) {
        return new LayoutPoint((p.x + q.x) * 0.5, (p.y + q.y) * 0.5);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayoutPoint)) {
            return false;
        }
        LayoutPoint p = (LayoutPoint) o;
        return x == p.x && y == p.y;
    }

    public int hashCode() {
        // adding 0.0 turns -0.0 into 0.0, which equals() treats as the same value
        long bits = Double.doubleToLongBits(x + 0.0) * 31 + Double.doubleToLongBits(y + 0.0);
        return (int) (bits ^ (bits >>> 32));
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
