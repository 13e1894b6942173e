package app.geom;

/**
 * Rectangle given by its upper-left corner (x, y), width and height.
 */
public class LayoutRect {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public LayoutRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * The upper-left corner.
     */
    public LayoutPoint getLocation() {
        return new LayoutPoint(x, y);
    }

    /**
     * Whether p lies inside or on the border.
     */
    public boolean contains(LayoutPoint p) {
        return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
    }

    /**
     * Whether the two rectangles overlap; touching borders count.
     */
    public static boolean intersects(LayoutRect a, LayoutRect b) {
        return a.x <= b.x + b.width && b.x <= a.x + a.width
            && a.y <= b.y + b.height && b.y <= a.y + a.height;
    }

    /**
     * Whether both rectangles have the same upper-left corner.
     */
    public static boolean sameLocation(LayoutRect a, LayoutRect b) {
        return a.x == b.x && a.y == b.y;
    }
}
