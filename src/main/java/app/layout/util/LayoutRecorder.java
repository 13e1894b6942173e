package app.layout.util;

import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.LayoutGraph;
import app.util.GraphHider;

import java.util.ArrayList;

/**
 * Records changes to a layout graph so that {@link #restore()} can undo them: nodes and edges
 * removed through the recorder come back, and recorded nodes get their bounds back.
 */
public class LayoutRecorder {
    private final LayoutGraph graph;
    private final GraphHider hider;
    /** Recorded nodes, each followed by its x, y, width and height. */
    private final ArrayList recorded = new ArrayList();

    public LayoutRecorder(LayoutGraph graph) {
        this.graph = graph;
        this.hider = new GraphHider(graph);
    }

    /**
     * Remembers the current bounds of the nodes.
     */
    public void record(NodeList nodes) {
        for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            recorded.add(n);
            recorded.add(new double[]{graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n)});
        }
    }

    public void removeEdge(Edge e) {
        hider.hideEdge(e);
    }

    /**
     * Removes the node together with its edges.
     */
    public void removeNode(Node2 n) {
        hider.hideNode(n);
    }

    /**
     * Puts back the removed nodes and edges and the recorded bounds.
     */
    public void restore() {
        hider.unhideAll();
        for (int i = 0; i < recorded.size(); i += 2) {
            Node2 n = (Node2) recorded.get(i);
            double[] b = (double[]) recorded.get(i + 1);
            graph.setSize(n, b[2], b[3]);
            graph.setLocation(n, b[0], b[1]);
        }
        recorded.clear();
    }
}
