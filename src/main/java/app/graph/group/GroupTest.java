package app.graph.group;

import app.base.Node2;

/**
 * Node filter: tells which nodes a layout step leaves out.
 */
public interface GroupTest {
    boolean excludes(Node2 node);
}
