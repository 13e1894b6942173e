package app.table;

import app.base.Graph;

/**
 * A collection of nodes taken over from a graph into others.
 */
interface RouteEvent {
    /**
     * A new collection for the given graph, holding what this one adds to it.
     */
    RouteEvent createChildFor(Graph parent);

    /**
     * Adds the nodes of this collection to the graph.
     */
    void populate(Graph owner);
}
