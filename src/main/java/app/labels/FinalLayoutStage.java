package app.labels;

import app.base.EdgeCursor;
import app.base.Edge;
import app.base.NodeList2;
import app.geom.LayoutPoint;

/**
 * Last step of SequenceLayouter: drops the bends that do not change an edge's path, that is bends
 * equal to the point before them and bends on a straight run between their neighbours.
 */
class FinalLayoutStage implements Layouter {

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            NodeList2 bends = graph.getPointList(e);
            NodeList2 kept = new NodeList2();
            LayoutPoint p = graph.getSourcePoint(e);
            LayoutPoint target = graph.getTargetPoint(e);

            for (int i = 0; i < bends.size(); i++) {
                LayoutPoint b = (LayoutPoint) bends.get(i);
                LayoutPoint q = i + 1 < bends.size() ? (LayoutPoint) bends.get(i + 1) : target;
                if (!isRedundant(p, b, q)) {
                    kept.add(b);
                    p = b;
                }
            }
            if (kept.size() < bends.size()) {
                graph.setPoints(e, kept);
            }
        }
    }

    // b repeats p, or lies on the segment from p to q and keeps its direction
    private static boolean isRedundant(LayoutPoint p, LayoutPoint b, LayoutPoint q) {
        double ax = b.x - p.x, ay = b.y - p.y;
        double bx = q.x - b.x, by = q.y - b.y;
        if (ax == 0 && ay == 0) {
            return true;
        }
        return Math.abs(ax * by - ay * bx) < 1e-9 && ax * bx + ay * by >= 0;
    }
}
