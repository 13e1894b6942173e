package app.graph.partition.model;

import app.base.Node2;
import app.base.NodeList;

/**
 * A lane: an ordered list of nodes.
 */
public interface Lane {
    NodeList getNodes();

    int size();

    /**
     * Appends the node to the lane.
     */
    void addNode(Node2 node);
}
