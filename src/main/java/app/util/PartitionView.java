package app.util;

import app.base.Graph;
import app.base.NodeCursor;
import app.base.NodeMap;

/**
 * Shows one partition of the nodes at a time by hiding all nodes of the other partitions.
 */
public class PartitionView {
    private final Graph graph;
    private final NodeMap partitions;
    private final GraphHider hider;

    /**
     * @param partitions the partition id of each node
     */
    public PartitionView(Graph graph, NodeMap partitions) {
        this.graph = graph;
        this.partitions = partitions;
        this.hider = new GraphHider(graph);
    }

    /**
     * Shows exactly the nodes whose partition id equals the given one, with the edges between them.
     */
    public void showPartition(Object id) {
        this.hider.unhideAll();
        for (NodeCursor nc = this.graph.nodes(); nc.ok(); nc.next()) {
            if (!id.equals(this.partitions.get(nc.node()))) {
                this.hider.hideNode(nc.node());
            }
        }
    }

    /**
     * Shows the whole graph again.
     */
    public void showAll() {
        this.hider.unhideAll();
    }
}
