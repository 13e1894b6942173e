package app.labels;

import app.base.DataMap;
import app.base.NodeMap;

/**
 * Routes the edges that connect different partitions.
 */
public interface EdgeRouter {

    /**
     * Routes the edges marked true in the edge map.
     * @param partitionIds the int partition id of every node
     * @param selectedEdges true for the edges to route
     */
    void route(LayoutGraph graph, NodeMap partitionIds, DataMap selectedEdges);
}
