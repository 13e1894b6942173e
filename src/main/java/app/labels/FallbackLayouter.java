package app.labels;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ObjectList;
import app.geom.LayoutPoint;

/**
 * Clean-up that drops every bend that repeats the point before it or lies on the straight way
 * from the point before it to the point after it. PathLayouter runs it after split edges are
 * merged.
 */
class FallbackLayouter implements Layouter {

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            Object[] bends = graph.getPointList(edge).toArray();
            ObjectList kept = new ObjectList();
            LayoutPoint prev = graph.getSourcePoint(edge);
            for (int i = 0; i < bends.length; i++) {
                LayoutPoint p = (LayoutPoint) bends[i];
                LayoutPoint next = i + 1 < bends.length ? (LayoutPoint) bends[i + 1] : graph.getTargetPoint(edge);
                if (!isBetween(prev, p, next)) {
                    kept.add(p);
                    prev = p;
                }
            }
            if (kept.size() < bends.length) {
                graph.setPoints(edge, kept);
            }
        }
    }

    private static boolean isBetween(LayoutPoint a, LayoutPoint p, LayoutPoint b) {
        double cross = (p.x - a.x) * (b.y - a.y) - (p.y - a.y) * (b.x - a.x);
        double dot = (p.x - a.x) * (b.x - p.x) + (p.y - a.y) * (b.y - p.y);
        return Math.abs(cross) < 1.0E-6D && dot >= 0.0D;
    }
}
