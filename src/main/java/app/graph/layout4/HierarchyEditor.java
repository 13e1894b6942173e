package app.graph.layout4;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The group hierarchy of a graph while it is built: which nodes are groups, each node's parent
 * and level. Edges are moved on the graph itself.
 */
final class HierarchyEditor {
    private final Graph graph;
    private final Set groups = new HashSet();
    private final Map parents = new HashMap();
    private final Map levels = new HashMap();

    HierarchyEditor(Graph graph) {
        this.graph = graph;
    }

    boolean hasGroup(Node2 node) {
        return groups.contains(node);
    }

    void makeGroup(Node2 node) {
        groups.add(node);
    }

    /** The parent of node, or null for a top-level node. */
    Node2 parentOf(Node2 node) {
        return (Node2) parents.get(node);
    }

    void attach(Node2 node, Node2 parent) {
        parents.put(node, parent);
    }

    int nodeLevel(Node2 node) {
        Integer level = (Integer) levels.get(node);
        return level == null ? 0 : level.intValue();
    }

    void attachLevel(Node2 node, int level) {
        levels.put(node, Integer.valueOf(level));
    }

    void reconnect(Edge edge, Node2 source, Node2 target) {
        graph.reconnect(edge, source, target);
    }
}
