package app.geom;

import app.base.BendCursor;

/**
 * Immutable polyline of absolute points, for example the path of an edge from its source point
 * over its bends to its target point.
 */
public class EdgeSegments {
    private final LayoutPoint[] points;

    /**
     * The array is copied.
     */
    public EdgeSegments(LayoutPoint[] points) {
        this.points = points.clone();
    }

    /**
     * The number of points.
     */
    public int pointCount() {
        return points.length;
    }

    /**
     * The number of segments, one less than the number of points.
     */
    public int size() {
        return Math.max(0, points.length - 1);
    }

    /**
     * The segment from point i to point i+1.
     */
    public EdgeSegment get(int i) {
        return new EdgeSegment(points[i], points[i + 1]);
    }

    public LayoutPoint firstPoint() {
        return points[0];
    }

    public LayoutPoint lastPoint() {
        return points[points.length - 1];
    }

    /**
     * A new polyline with the points in reverse order.
     */
    public EdgeSegments reverse() {
        LayoutPoint[] r = new LayoutPoint[points.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = points[points.length - 1 - i];
        }
        return new EdgeSegments(r);
    }

    /**
     * Cursor over the segments in path order.
     */
    public SegmentCursor segments() {
        return new SegmentCursor() {
            private int i;

            public boolean ok() {
                return i < size();
            }

            public EdgeSegment segment() {
                return get(i);
            }

            public void next() {
                i++;
            }

            public void toFirst() {
                i = 0;
            }

            public int size() {
                return EdgeSegments.this.size();
            }
        };
    }

    /**
     * Cursor over the points in path order.
     */
    public BendCursor pointCursor() {
        return new BendCursor() {
            private int i;

            public boolean ok() {
                return i < points.length;
            }

            public LayoutPoint point() {
                return points[i];
            }

            public void next() {
                i++;
            }

            public void toFirst() {
                i = 0;
            }

            public int size() {
                return points.length;
            }
        };
    }
}
