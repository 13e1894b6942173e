/*
 * Pairs each node made through createNode(NodeRealizer) with its realizer in a map kept beside the
 * base graph.
 */
package app.table;

import app.base.Node2;

import java.util.HashMap;
import java.util.Map;

/**
 * Graph whose nodes carry realizers.
 */
class RealizerGraph extends app.base.Graph {
    private final Map realizers = new HashMap();

    NodeRealizer getRealizer(Node2 node) {
        // Null for nodes made any other way.
        return (NodeRealizer) realizers.get(node);
    }

    Node2 createNode(NodeRealizer realizer) {
        Node2 node = createNode();
        realizers.put(node, realizer);
        return node;
    }
}
