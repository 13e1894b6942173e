package io.graphml.reader.handlers;

import b.b.a.b.I;
import b.f.F;
import b.f.G;
import b.f.u;
import layout.group.t;

/**
 * Forwards each node query to the wrapped t provider; the other methods answer from the context or
 * the edge.
 */
public class NodeDataAdapter implements I
{

  private final t nodeDataProvider;

  public NodeDataAdapter(t nodeDataProvider)
  {
    this.nodeDataProvider = nodeDataProvider;
  }

  /**
   * Returns true exactly when the provider's f reports false for the node.
   */
  public boolean a(b.b.a.b.h context, G node)
  {
    return !nodeDataProvider.f(node);
  }

  public u d(b.b.a.b.h context, G node)
  {
    return new u(nodeDataProvider.h(node));
  }

  public G a(b.b.a.b.h context)
  {
    return null;
  }

  public G b(b.b.a.b.h context, G node)
  {
    return nodeDataProvider.a(node);
  }

  public G a(b.b.a.b.h context, G node, G parent)
  {
    return nodeDataProvider.b(node, parent);
  }

  public b.f.t a(b.b.a.b.h context, b.f.k graph)
  {
    // The result is built from graph.m() only while context.e() holds fewer than three entries;
    // otherwise it is constructed empty.
    return context.e().size() < 3 ? new b.f.t(graph.m()) : new b.f.t();
  }

  public b.f.k c(b.b.a.b.h context, G parent)
  {
    return context.a();
  }

  public G a(b.b.a.b.h context, F edge)
  {
    return edge.c();
  }

  public G b(b.b.a.b.h context, F edge)
  {
    return edge.g();
  }

  /**
   * Returns null when t.a rejects the graph, so callers must check the result before use.
   */
  public static NodeDataAdapter create(b.f.k graph)
  {
    if (t.a(graph)) {
      return new NodeDataAdapter(new t(graph));
    } else {
      return null;
    }
  }
}
