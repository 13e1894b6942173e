package app.scoring;

import app.geom.EdgeSegment;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;

/**
 * Overlap measures of a label box, each a share between 0 (apart or touching) and 1.
 */
final class Overlap {
    private Overlap() {
    }

    /**
     * The share of the label's axis-parallel bounds that the rectangle covers.
     */
    static double withRect(final LabelGeometry geo, final LayoutRect rect) {
        final LayoutRect box = geo.getBox();
        final double w = Math.min(box.x + box.width, rect.x + rect.width) - Math.max(box.x, rect.x);
        final double h = Math.min(box.y + box.height, rect.y + rect.height) - Math.max(box.y, rect.y);
        final double area = box.width * box.height;
        if (w <= 0.0 || h <= 0.0 || area <= 0.0) {
            return 0.0;
        }
        return w * h / area;
    }

    /**
     * The length of the segment's part inside the label box, as a share of the box's diagonal.
     */
    static double withSegment(final LabelGeometry geo, final EdgeSegment seg) {
        final double diagonal = Math.sqrt(geo.getWidth() * geo.getWidth() + geo.getHeight() * geo.getHeight());
        if (diagonal <= 0.0) {
            return 0.0;
        }
        // Box coordinates: u along the reading direction (-upY, upX), v along the up vector.
        final LayoutPoint s = seg.getStart();
        final double sx = s.x - geo.getAnchorX();
        final double sy = s.y - geo.getAnchorY();
        final double u0 = -sx * geo.getUpY() + sy * geo.getUpX();
        final double v0 = sx * geo.getUpX() + sy * geo.getUpY();
        final double du = -seg.getDeltaX() * geo.getUpY() + seg.getDeltaY() * geo.getUpX();
        final double dv = seg.getDeltaX() * geo.getUpX() + seg.getDeltaY() * geo.getUpY();
        final double[] range = {0.0, 1.0};
        if (!clip(u0, du, geo.getWidth(), range) || !clip(v0, dv, geo.getHeight(), range)) {
            return 0.0;
        }
        return (range[1] - range[0]) * seg.getLength() / diagonal;
    }

    /**
     * Narrows the parameter range [range[0], range[1]] of p + t*d to 0 <= p + t*d <= max; false
     * when nothing is left.
     */
    private static boolean clip(final double p, final double d, final double max, final double[] range) {
        if (d == 0.0) {
            return p >= 0.0 && p <= max;
        }
        double t0 = -p / d;
        double t1 = (max - p) / d;
        if (t0 > t1) {
            final double t = t0;
            t0 = t1;
            t1 = t;
        }
        range[0] = Math.max(range[0], t0);
        range[1] = Math.min(range[1], t1);
        return range[0] < range[1];
    }
}
