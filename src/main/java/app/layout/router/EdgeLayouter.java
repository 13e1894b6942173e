package app.layout.router;

import app.base.DataMap;
import app.base.EdgeCursor;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Routes edges as straight lines between the centers of their end nodes. When segmentData is set,
 * only the edges it marks true are routed; otherwise all edges.
 */
class EdgeLayouter implements Layouter {
    DataMap segmentData;

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (this.segmentData == null || this.segmentData.getBool(ec.edge())) {
                graph.clearBends(ec.edge());
                graph.setSourcePointRel(ec.edge(), LayoutPoint.ORIGIN);
                graph.setTargetPointRel(ec.edge(), LayoutPoint.ORIGIN);
            }
        }
    }
}
