package b.b.a.c;

import app.base.Edge;
import app.base.Node2;

/**
 * Creates the graph elements while reading.
 */
public interface C
{
  Node2 a(m context);

  Edge a(m context, Node2 source, b.b.a.e sourcePort, Node2 target, b.b.a.e targetPort);

  b.b.a.e a(m context, Node2 node);
}
