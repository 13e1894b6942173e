package app.geometry;

/**
 * A vector in the plane.
 */
public class Vector2 {
    private final double x;
    private final double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The angle turned from a to b, in radians in [0, 2*pi). Turning from (1,0) to (0,1) gives
     * pi/2.
     */
    public static double angle(Vector2 a, Vector2 b) {
        double angle = Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
        return angle < 0.0 ? angle + 2.0 * Math.PI : angle;
    }
}
