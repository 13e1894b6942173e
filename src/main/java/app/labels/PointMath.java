package app.labels;

import app.geom.LayoutRect;

/**
 * Geometry helper for {@link PathLayouter}.
 */
final class PointMath {

    private PointMath() {
    }

    /**
     * Distance between the nearest points of two rectangles; 0 when they touch or overlap.
     */
    static double distance(LayoutRect a, LayoutRect b) {
        double dx = Math.max(0.0D, Math.max(a.getX() - (b.getX() + b.getWidth()), b.getX() - (a.getX() + a.getWidth())));
        double dy = Math.max(0.0D, Math.max(a.getY() - (b.getY() + b.getHeight()), b.getY() - (a.getY() + a.getHeight())));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
