package app.graph.layout3;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;

/**
 * Finds the edges whose ends lie more than one layer apart.
 */
final class LayerCollector {
    private LayerCollector() {
    }

    /**
     * The edges whose source and target layers differ by more than one, in either direction.
     */
    static EdgeList collect(LayoutGraph graph, NodeMap layer) {
        EdgeList result = new EdgeList();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (Math.abs(layer.getInt(e.target()) - layer.getInt(e.source())) > 1) {
                result.add(e);
            }
        }
        return result;
    }
}
