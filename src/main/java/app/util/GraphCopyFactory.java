package app.util;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;

import java.util.Map;

/**
 * Creates the graph, nodes and edges of a graph copy.
 */
public interface GraphCopyFactory {

    /**
     * Creates a copy of <code>node</code> in <code>target</code>.
     */
    Node2 copyNode(Graph target, Node2 node);

    /**
     * Creates a copy of <code>edge</code> from <code>source</code> to <code>target</code>, both
     * nodes of <code>graph</code>.
     */
    Edge copyEdge(Graph graph, Node2 source, Node2 target, Edge edge);

    /**
     * Creates an empty graph to copy into.
     */
    Graph createGraph();

    void copyStructure(Graph source, Graph target);

    void copyMappings(Graph source, Graph target, Map nodeMap, Map edgeMap);
}
