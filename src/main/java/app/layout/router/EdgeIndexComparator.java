package app.layout.router;

import app.base.Edge;
import app.base.NodeMap;
import app.util.DataProviderAdapter;

/**
 * Edge costs for a spanning tree that prefers the edges at represented nodes: such an edge costs
 * 0, any other edge 1.
 */
class EdgeIndexComparator extends DataProviderAdapter {
    private final NodeMap representatives;

    EdgeIndexComparator(NodeMap representatives) {
        this.representatives = representatives;
    }

    public double getDouble(Object edge) {
        return TreeReductionStage.isMarkedEdge((Edge) edge, this.representatives) ? 0.0 : 1.0;
    }
}
