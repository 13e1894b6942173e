package app.labels;

import app.base.NodeMap;

/**
 * Divides the nodes of a graph into partitions.
 */
public interface PartitionFinder {

    /**
     * Stores an int partition id for every node of the graph in the given map.
     */
    void findPartitions(LayoutGraph graph, NodeMap partitionIds);
}
