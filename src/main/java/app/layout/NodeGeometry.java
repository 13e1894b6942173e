package app.layout;

import app.base.Node2;
import app.geom.LayoutRect;
import app.labels.LayoutGraph;

/**
 * Node box lookups.
 */
public class NodeGeometry {

    private NodeGeometry() {
    }

    /**
     * Returns the box of the node in the graph.
     */
    public static LayoutRect getBox(LayoutGraph graph, Node2 node) {
        return graph.getBoundingBox(node);
    }
}
