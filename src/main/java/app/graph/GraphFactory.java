/*
 * Declares how a graph creates nodes and edges, reconnects an edge's end nodes, and activates,
 * deactivates or disposes its elements.
 */
package app.graph;

import app.base.Edge;
import app.base.Node2;

/**
 * Creates, activates, deactivates and disposes graph elements.
 */
public interface GraphFactory {
    Edge createEdge(Node2 source, Node2 target);

    void setEndpoints(Edge edge, Node2 source, Node2 target);

    void activateEdge(Edge edge);

    void deactivateEdge(Edge edge);

    Node2 createNode();

    void activateNode(Node2 node);

    void disposeNode(Node2 node);
}
