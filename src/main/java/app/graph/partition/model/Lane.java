package app.graph.partition.model;

import app.base.Node2;
import app.base.NodeList3;

/**
 * A lane: an ordered list of nodes.
 */
public interface Lane {
    NodeList3 getNodes();

    int size();

    /**
     * Appends the node to the lane.
     */
    void addNode(Node2 node);
}
