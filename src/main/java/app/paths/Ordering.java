package app.paths;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;

/**
 * Node orderings of directed graphs.
 */
public class Ordering {
  private Ordering() {
  }

  /**
   * All nodes in topological order: a node comes after all its predecessors. Nodes on a cycle,
   * which have no such place, follow in node order once no other node is left.
   */
  public static NodeList sortedNodes(Graph G) {
    NodeList result = new NodeList();
    int[] inDegree = new int[G.nodeCount()];
    boolean[] done = new boolean[G.nodeCount()];
    NodeList ready = new NodeList();
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      Node2 n = nc.node();
      inDegree[n.index()] = n.inDegree();
      if (n.inDegree() == 0) {
        ready.add(n);
      }
    }
    Node2[] nodes = G.nodeArray();
    int nextLeft = 0;
    while (result.size() < nodes.length) {
      if (ready.isEmpty()) {
        while (done[nodes[nextLeft].index()]) {
          nextLeft++;
        }
        ready.add(nodes[nextLeft]);
      }
      Node2 n = ready.removeFirst();
      if (done[n.index()]) {
        continue;
      }
      done[n.index()] = true;
      result.add(n);
      for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
        Node2 t = e.target();
        if (--inDegree[t.index()] == 0 && !done[t.index()]) {
          ready.add(t);
        }
      }
    }
    return result;
  }

  /**
   * Writes each node's place in a topological order into order[node.index()]. The array must
   * have at least nodeCount() entries.
   */
  public static void computeOrder(Graph G, int[] order) {
    int i = 0;
    for (NodeCursor nc = sortedNodes(G).nodes(); nc.ok(); nc.next()) {
      order[nc.node().index()] = i++;
    }
  }
}
