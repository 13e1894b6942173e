/*
 * Declares the factory called while reading to create the nodes, edges and ports of the graph.
 */
package b.b.a.c;

import app.base.Edge;
import app.base.Node2;

/**
 * Creates the graph elements while reading.
 */
public interface ElementFactory
{
  Node2 createNode(ParseContext context);

  Edge createEdge(ParseContext context, Node2 source, b.b.a.Port sourcePort, Node2 target, b.b.a.Port targetPort);

  b.b.a.Port createPort(ParseContext context, Node2 node);
}
