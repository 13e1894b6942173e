package app.graph.layout;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Routes edges orthogonally between their current end points (see {@link OrthogonalRoute}), then
 * runs the next stage, if any. The mode selects the edges: 0 all edges, 2 the edges marked true
 * under the edge key, 4 the edges at nodes marked true under the node key.
 */
public class OrthogonalEdgeRouter extends ChainedStage {
    private byte mode;
    private double spacing = 10;

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public Object getEdgeKey() {
        return Layouter.SELECTED_EDGES;
    }

    /**
     * Same as {@link #getEdgeKey()}.
     */
    public Object getKey() {
        return getEdgeKey();
    }

    public Object getNodeKey() {
        return Layouter.SELECTED_NODES;
    }

    /**
     * Least distance between a path and the nodes; 10 by default.
     */
    public double getSpacing() {
        return spacing;
    }

    /**
     * Whether an edge at the node has port candidates at that end.
     */
    public boolean hasPortCandidates(Node2 node) {
        LayoutGraph graph = (LayoutGraph) node.getGraph();
        for (EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (e.source() == node && ItemGeometry.thresholds(graph, e, true) != null
                    || e.target() == node && ItemGeometry.thresholds(graph, e, false) != null) {
                return true;
            }
        }
        return false;
    }

    public boolean canLayout(LayoutGraph graph) {
        return canNextLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        DataProvider edgeMarks = graph.getDataProvider(getEdgeKey());
        DataProvider nodeMarks = graph.getDataProvider(getNodeKey());
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (selects(mode, edgeMarks, nodeMarks, ec.edge())) {
                OrthogonalRoute.route(graph, ec.edge(), false, 0.5D, getSpacing());
            }
        }
        doNextLayout(graph);
    }

    /**
     * Whether the mode selects the edge, given the marks under the edge key and the node key.
     */
    static boolean selects(byte mode, DataProvider edgeMarks, DataProvider nodeMarks, Edge e) {
        switch (mode) {
        case 2:
            return edgeMarks != null && edgeMarks.getBool(e);
        case 4:
            return nodeMarks != null && (nodeMarks.getBool(e.source()) || nodeMarks.getBool(e.target()));
        default:
            return true;
        }
    }
}
