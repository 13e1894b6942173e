package app.geom;

import app.geometry.Entry;

/**
 * Oriented box of a label: an anchor at the lower-left corner, a unit up vector pointing from the
 * lower to the upper side, a width and a height. The reading direction, from the left to the
 * right side, is (-upY, upX). Screen y grows downwards, so the up vector (0,-1) gives an
 * axis-parallel box whose upper-left corner is (anchorX, anchorY - height).
 */
public class LabelGeometry {
    private double anchorX;
    private double anchorY;
    private double width;
    private double height;
    private double upX;
    private double upY;

    /**
     * An upright box of the given size with its lower-left corner at the anchor.
     */
    public LabelGeometry(LayoutPoint anchor, Size size) {
        this(anchor.x, anchor.y, size.getWidth(), size.getHeight(), 0.0, -1.0);
    }

    public LabelGeometry(LabelGeometry other) {
        this.anchorX = other.anchorX;
        this.anchorY = other.anchorY;
        this.width = other.width;
        this.height = other.height;
        this.upX = other.upX;
        this.upY = other.upY;
    }

    /**
     * The up vector is scaled to unit length.
     */
    public LabelGeometry(double anchorX, double anchorY, double width, double height, double upX, double upY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.width = width;
        this.height = height;
        setUpVector(upX, upY);
    }

    public LayoutPoint getAnchor() {
        return new LayoutPoint(anchorX, anchorY);
    }

    /**
     * Moves the box so that its lower-left corner lies at p.
     */
    public void setAnchor(LayoutPoint p) {
        this.anchorX = p.x;
        this.anchorY = p.y;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    public double getUpX() {
        return upX;
    }

    public double getUpY() {
        return upY;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Turns the box about its anchor. The vector is scaled to unit length; a zero vector is kept
     * as given.
     */
    public void setUpVector(double x, double y) {
        double len = Math.sqrt(x * x + y * y);
        if (len > 0.0) {
            x /= len;
            y /= len;
        }
        this.upX = x;
        this.upY = y;
    }

    public Size getSize() {
        return new Size(width, height);
    }

    public LayoutPoint getCenter() {
        return new LayoutPoint(anchorX + (upX * height - upY * width) * 0.5,
            anchorY + (upY * height + upX * width) * 0.5);
    }

    /**
     * Moves the box, keeping size and orientation, so that its center lies at (x, y).
     */
    public void setCenter(double x, double y) {
        this.anchorX = x - (upX * height - upY * width) * 0.5;
        this.anchorY = y - (upY * height + upX * width) * 0.5;
    }

    /**
     * A copy of this box moved by (dx, dy).
     */
    public LabelGeometry moveBy(double dx, double dy) {
        LabelGeometry g = new LabelGeometry(this);
        g.anchorX += dx;
        g.anchorY += dy;
        return g;
    }

    /**
     * The axis-parallel bounds of the four corners.
     */
    public LayoutRect getBox() {
        LayoutPoint[] c = getCorners(this);
        double minX = c[0].x;
        double minY = c[0].y;
        double maxX = minX;
        double maxY = minY;
        for (int i = 1; i < c.length; i++) {
            minX = Math.min(minX, c[i].x);
            minY = Math.min(minY, c[i].y);
            maxX = Math.max(maxX, c[i].x);
            maxY = Math.max(maxY, c[i].y);
        }
        return new LayoutRect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * The corners in the order lower-left (the anchor), upper-left, upper-right, lower-right.
     */
    public static LayoutPoint[] getCorners(LabelGeometry g) {
        return cornersOf(g.anchorX, g.anchorY, g.width, g.height, g.upX, g.upY);
    }

    /**
     * Whether the box, grown by eps on every side (shrunk for a negative eps), meets the
     * rectangle.
     */
    public static boolean intersectsRect(LabelGeometry g, LayoutRect r, double eps) {
        LayoutPoint[] rect = {new LayoutPoint(r.x, r.y), new LayoutPoint(r.x + r.width, r.y),
            new LayoutPoint(r.x + r.width, r.y + r.height), new LayoutPoint(r.x, r.y + r.height)};
        return overlaps(g, eps, rect, 1.0, 0.0, 0.0, 1.0);
    }

    /**
     * Whether p lies in the box grown by eps on every side (shrunk for a negative eps).
     */
    public static boolean containsPoint(LabelGeometry g, LayoutPoint p, double eps) {
        return overlaps(g, eps, new LayoutPoint[] {p}, g.upX, g.upY, g.upX, g.upY);
    }

    /**
     * Whether the segment meets the box grown by eps on every side (shrunk for a negative eps).
     */
    public static boolean intersectsSegment(LabelGeometry g, EdgeSegment s, double eps) {
        return overlaps(g, eps, new LayoutPoint[] {s.getStart(), s.getEnd()},
            -s.getDeltaY(), s.getDeltaX(), g.upX, g.upY);
    }

    /**
     * Whether anchors, sizes and up vectors differ by at most eps in each coordinate.
     */
    public static boolean sameWithin(LabelGeometry a, LabelGeometry b, double eps) {
        return Math.abs(a.anchorX - b.anchorX) <= eps && Math.abs(a.anchorY - b.anchorY) <= eps
            && Math.abs(a.width - b.width) <= eps && Math.abs(a.height - b.height) <= eps
            && Math.abs(a.upX - b.upX) <= eps && Math.abs(a.upY - b.upY) <= eps;
    }

    /**
     * Whether the box overlaps the rectangle within the tolerance eps; same as
     * {@link #intersectsRect}.
     */
    public static boolean sameWithin(LabelGeometry g, LayoutRect r, double eps) {
        return intersectsRect(g, r, eps);
    }

    /**
     * Whether the box meets the segment within the tolerance eps; same as
     * {@link #intersectsSegment}.
     */
    public static boolean sameWithin(LabelGeometry g, EdgeSegment s, double eps) {
        return intersectsSegment(g, s, eps);
    }

    /**
     * This box as an overlap-sweep entry; its rectangle is the box's bounds at the time it is
     * asked for.
     */
    public Entry asEntry() {
        return new Entry() {
            public LayoutRect getRect() {
                return getBox();
            }
        };
    }

    private static LayoutPoint[] cornersOf(double ax, double ay, double w, double h, double ux, double uy) {
        // right = (-uy, ux)
        double tx = ax + ux * h;
        double ty = ay + uy * h;
        return new LayoutPoint[] {new LayoutPoint(ax, ay), new LayoutPoint(tx, ty),
            new LayoutPoint(tx - uy * w, ty + ux * w), new LayoutPoint(ax - uy * w, ay + ux * w)};
    }

    /**
     * Separating-axis test of the grown box against a convex point set. The box's own axes are
     * always tested; (n1x, n1y) and (n2x, n2y) are the extra axes of the other shape.
     */
    private static boolean overlaps(LabelGeometry g, double eps, LayoutPoint[] other,
                                    double n1x, double n1y, double n2x, double n2y) {
        double w = g.width + 2.0 * eps;
        double h = g.height + 2.0 * eps;
        if (w < 0.0 || h < 0.0) {
            return false;
        }
        LayoutPoint[] box = cornersOf(g.anchorX - (g.upX - g.upY) * eps, g.anchorY - (g.upY + g.upX) * eps,
            w, h, g.upX, g.upY);
        double[] axes = {g.upX, g.upY, -g.upY, g.upX, n1x, n1y, n2x, n2y};
        for (int i = 0; i < axes.length; i += 2) {
            if (separates(axes[i], axes[i + 1], box, other)) {
                return false;
            }
        }
        return true;
    }

    private static boolean separates(double nx, double ny, LayoutPoint[] a, LayoutPoint[] b) {
        double minA = Double.POSITIVE_INFINITY;
        double maxA = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < a.length; i++) {
            double d = a[i].x * nx + a[i].y * ny;
            minA = Math.min(minA, d);
            maxA = Math.max(maxA, d);
        }
        double minB = Double.POSITIVE_INFINITY;
        double maxB = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < b.length; i++) {
            double d = b[i].x * nx + b[i].y * ny;
            minB = Math.min(minB, d);
            maxB = Math.max(maxB, d);
        }
        return maxA < minB || maxB < minA;
    }
}
