package app.paths;

import app.base.NodeCursor;
import app.labels.LayoutGraph;

/**
 * Strategy that gives the order in which the nodes of a graph go around a circle.
 */
public interface CircleLayout {

    /**
     * The nodes of the graph in circle order.
     */
    NodeCursor cursorFor(LayoutGraph graph);
}
