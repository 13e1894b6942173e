package app.graph.layout;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Routes edges orthogonally between their current end points: every edge marked true under the
 * data key, or every edge when nothing is registered under that key.
 */
public class LabelSpacer implements Layouter {
    /** 0: paths leave the source horizontally; 1: vertically. */
    private byte mode;
    /** Where the middle segment lies, from 0 (at the source) to 1 (at the target). */
    private double factor = 0.5D;
    private Object dataKey = DEFAULT_KEY;
    /** Least distance of the middle segment from both end points; 0: none. */
    private double distance;

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public void setDataKey(Object dataKey) {
        this.dataKey = dataKey;
    }

    public Object getDataKey() {
        return dataKey;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataProvider marks = graph.getDataProvider(dataKey);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (marks == null || marks.getBool(ec.edge())) {
                OrthogonalRoute.route(graph, ec.edge(), mode == 1, factorFor(graph, ec.edge()), 0);
            }
        }
    }

    /**
     * The factor, moved so that the middle segment lies at least the distance away from both end
     * points (half-way when they lie closer than twice the distance).
     */
    private double factorFor(LayoutGraph graph, Edge edge) {
        double span = mode == 1 ? graph.getTargetPoint(edge).y - graph.getSourcePoint(edge).y
                : graph.getTargetPoint(edge).x - graph.getSourcePoint(edge).x;
        if (distance <= 0 || span == 0) {
            return factor;
        }
        double min = Math.min(distance / Math.abs(span), 0.5D);
        return Math.max(min, Math.min(1 - min, factor));
    }
}
