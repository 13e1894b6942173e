package app.algo;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.paths.GraphPartitions;
import app.util.Maps;

/**
 * Checks for directed rooted trees.
 */
public class Trees {
  private Trees() {
  }

  /**
   * True if the graph is a directed tree: one node without in-edges from which every other node
   * is reached over exactly one in-edge. An empty graph is no tree.
   */
  public static boolean isTree(Graph G) {
    if (G.isEmpty() || G.edgeCount() != G.nodeCount() - 1) {
      return false;
    }
    Node2 root = null;
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      Node2 n = nc.node();
      if (n.inDegree() == 0) {
        if (root != null) {
          return false;
        }
        root = n;
      } else if (n.inDegree() > 1) {
        return false;
      }
    }
    if (root == null) {
      return false;
    }
    // with one in-edge per node, a node missed from the root lies on a cycle
    int reached = 0;
    NodeList queue = new NodeList(root);
    while (!queue.isEmpty()) {
      Node2 n = queue.removeFirst();
      reached++;
      for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
        queue.add(e.target());
      }
    }
    return reached == G.nodeCount();
  }

  /**
   * The roots of the graph: the nodes without in-edges. With weak, one root per weakly connected
   * part instead: its first node without in-edges, or its first node if every node has one.
   */
  public static NodeList getRoots(Graph G, boolean weak) {
    NodeList roots = new NodeList();
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        roots.add(nc.node());
      }
    }
    if (!weak) {
      return roots;
    }
    NodeList result = new NodeList();
    int[] part = new int[G.nodeCount()];
    boolean[] reached = new boolean[GraphPartitions.labelComponents(G, Maps.newIntNodeMap(part))];
    for (NodeCursor nc = roots.nodes(); nc.ok(); nc.next()) {
      if (!reached[part[nc.node().index()]]) {
        result.add(nc.node());
        reached[part[nc.node().index()]] = true;
      }
    }
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      if (!reached[part[nc.node().index()]]) {
        result.add(nc.node());
        reached[part[nc.node().index()]] = true;
      }
    }
    return result;
  }

  /**
   * The first node without in-edges, or the first node of the graph if every node has one; null
   * for an empty graph.
   */
  public static Node2 findRoot(Graph G) {
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        return nc.node();
      }
    }
    return G.firstNode();
  }
}
