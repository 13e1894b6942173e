package app.labels;

import app.geom.EdgeSegment;
import app.geom.EdgeSegments;
import app.geom.LayoutPoint;
import app.geom.SegmentCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds where an edge path crosses node borders.
 */
final class PathIntersections {

    private PathIntersections() {
    }

    /**
     * The points where the path crosses the border of either shape, ordered from the target end
     * of the path back to its source end; empty when it crosses neither border. So the last point
     * is the crossing nearest the source and the first point the crossing nearest the target.
     */
    static EdgeSegments intersect(EdgeSegments path, NodeShape first, NodeShape second) {
        List points = new ArrayList();
        for (SegmentCursor sc = path.segments(); sc.ok(); sc.next()) {
            final EdgeSegment segment = sc.segment();
            List crossings = new ArrayList();
            addCrossings(segment, first, crossings);
            addCrossings(segment, second, crossings);
            Collections.sort(crossings, new Comparator() {
                public int compare(Object p1, Object p2) {
                    return Double.compare(segment.getStart().distanceTo((LayoutPoint) p1),
                            segment.getStart().distanceTo((LayoutPoint) p2));
                }
            });
            for (int i = 0; i < crossings.size(); i++) {
                // A crossing at a corner or at a bend is found twice.
                if (points.isEmpty() || !points.get(points.size() - 1).equals(crossings.get(i))) {
                    points.add(crossings.get(i));
                }
            }
        }
        Collections.reverse(points);
        return new EdgeSegments((LayoutPoint[]) points.toArray(new LayoutPoint[points.size()]));
    }

    private static void addCrossings(EdgeSegment segment, NodeShape shape, List result) {
        double x2 = shape.x + shape.width;
        double y2 = shape.y + shape.height;
        EdgeSegment[] sides = {
                new EdgeSegment(shape.x, shape.y, x2, shape.y),
                new EdgeSegment(x2, shape.y, x2, y2),
                new EdgeSegment(x2, y2, shape.x, y2),
                new EdgeSegment(shape.x, y2, shape.x, shape.y)};
        for (int i = 0; i < sides.length; i++) {
            LayoutPoint p = EdgeSegment.intersection(segment, sides[i]);
            if (p != null && !result.contains(p)) {
                result.add(p);
            }
        }
    }
}
