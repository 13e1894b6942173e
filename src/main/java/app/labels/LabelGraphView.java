package app.labels;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;

/**
 * The view of a layout graph that edge label placement works on: the edges, each its own
 * original, with their label layouts and paths, and the node boxes.
 */
public class LabelGraphView {
    private final LayoutGraph graph;

    public LabelGraphView(LayoutGraph graph) {
        this.graph = graph;
    }

    public LayoutGraph getGraph() {
        return graph;
    }

    public EdgeCursor edges() {
        return graph.edges();
    }

    public NodeCursor nodes() {
        return graph.nodes();
    }

    /**
     * The edge of the graph the given edge stands for: the edge itself.
     */
    public Object getOriginalEdge(Edge e) {
        return e;
    }

    public PortLayout[] getLabelLayouts(Edge e) {
        return graph.getEdgeLabels(e);
    }

    public BendList getEdgeLayout(Edge e) {
        return graph.getEdgeLayout(e);
    }

    public NodeBounds getNodeLayout(Node2 n) {
        return graph.getNodeLayout(n);
    }
}
