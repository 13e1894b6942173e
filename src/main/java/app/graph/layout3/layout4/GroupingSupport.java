package app.graph.layout3.layout4;

import app.base.Node2;

/**
 * Tells the group nodes of a graph apart. Layerers find it as the value of the graph's
 * "groupingSupport" provider.
 */
public interface GroupingSupport {
    boolean isGroup(Node2 node);
}
