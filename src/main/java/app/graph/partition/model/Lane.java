package app.graph.partition.model;

import app.base.NodeList3;

/**
 * A lane: an ordered list of nodes.
 */
public interface Lane {
    NodeList3 getNodes();

    int size();
}
