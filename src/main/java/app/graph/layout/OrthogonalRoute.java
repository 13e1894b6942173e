package app.graph.layout;

import app.base.Edge;
import app.base.NodeList2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;

/**
 * Orthogonal routing shared by the routers of this package.
 */
final class OrthogonalRoute {

    private OrthogonalRoute() {
    }

    /**
     * Replaces the bends of the edge by an orthogonal path between its current end points. Ends
     * that differ in both coordinates get two bends; the middle segment lies at <code>factor</code>
     * (0 at the source, 1 at the target) of the way. Self-loops keep their path.
     * @param verticalFirst whether the path leaves the source vertically
     */
    static void route(LayoutGraph graph, Edge edge, boolean verticalFirst, double factor) {
        if (edge.isSelfLoop()) {
            return;
        }
        LayoutPoint s = graph.getSourcePoint(edge);
        LayoutPoint t = graph.getTargetPoint(edge);
        NodeList2 bends = new NodeList2();
        if (s.x != t.x && s.y != t.y) {
            if (verticalFirst) {
                double y = s.y + factor * (t.y - s.y);
                bends.add(new LayoutPoint(s.x, y));
                bends.add(new LayoutPoint(t.x, y));
            } else {
                double x = s.x + factor * (t.x - s.x);
                bends.add(new LayoutPoint(x, s.y));
                bends.add(new LayoutPoint(x, t.y));
            }
        }
        graph.setPoints(edge, bends);
    }
}
