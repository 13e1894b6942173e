package graph.layout;

import app.base.DataProvider;
import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Node selection by data provider, and the control flag {@link #verbose}.
 */
class LayoutSupport
{
    /**
     * Control flag; stays false.
     */
    static boolean verbose = false;

    /**
     * Node key: true for the selected nodes.
     */
    static final Object selectionKey = "graph.layout.LayoutSupport.selectionKey";

    /**
     * Node key: true for the nodes that count as selected when no selection is given.
     */
    static final Object fallbackKey = "graph.layout.LayoutSupport.fallbackKey";

    /**
     * True if the selection accepts the node.
     */
    static boolean matches(LayoutSupport support, Node2 node, DataProvider selection)
    {
        return (selection != null) && selection.getBool(node);
    }

    /**
     * True if the node is in the graph and the selection accepts it.
     */
    static boolean matches(LayoutSupport support, Node2 node, DataProvider selection, LayoutGraph graph)
    {
        return graph.contains(node) && matches(support, node, selection);
    }
}
