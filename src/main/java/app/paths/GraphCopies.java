package app.paths;

import app.base.EdgeCursor;
import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.graph.DefaultGraphCopyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies of whole graphs.
 */
public class GraphCopies {
  private GraphCopies() {
  }

  /**
   * A new graph with one node per node and one edge per edge of {@code G}, in the same order.
   * The copy of a layout graph is a layout graph with the same node bounds and edge paths.
   */
  public static Graph copy(Graph G) {
    DefaultGraphCopyFactory factory = new DefaultGraphCopyFactory();
    Graph copy = G instanceof app.labels.LayoutGraph ? factory.createGraph() : new Graph();
    Map nodeCopies = new HashMap();
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      Node2 n = nc.node();
      nodeCopies.put(n, factory.copyNode(copy, n));
    }
    for (EdgeCursor ec = G.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      factory.copyEdge(copy, (Node2) nodeCopies.get(e.source()), (Node2) nodeCopies.get(e.target()), e);
    }
    return copy;
  }
}
