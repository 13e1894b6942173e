package app.labels;

import app.base.Node2;
import app.geom.LayoutRect;

/**
 * Boxes of the end nodes of edges.
 */
public class EndpointBounds {
    private EndpointBounds() {
    }

    /**
     * A detached copy of the node's box.
     */
    public static LayoutRect boundsOf(LayoutGraph graph, Node2 node) {
        return graph.getBoundingBox(node);
    }
}
