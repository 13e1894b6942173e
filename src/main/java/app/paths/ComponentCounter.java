package app.paths;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;

/**
 * Splits the edges of a graph into edge (biconnected) components, ignoring edge directions.
 * Each edge gets the index of its component in the edge map; each node gets a mark in the
 * node map that is true exactly for the cut nodes, the nodes shared by two or more components.
 * A self-loop joins a component of its node, or forms one of its own on a node without other
 * edges. Node and edge indices must run 0..n-1.
 */
class ComponentCounter {
  private final EdgeMap labels;
  private final NodeMap cutNodes;
  /** The number of components found by the last {@link #countComponents} call. */
  int count;

  ComponentCounter(EdgeMap labels, NodeMap cutNodes) {
    this.labels = labels;
    this.cutNodes = cutNodes;
  }

  /**
   * Depth-first search with an edge stack (Hopcroft and Tarjan), iterative so that long paths
   * do not overflow the call stack.
   */
  void countComponents(Graph G) {
    int[] disc = new int[G.nodeCount()];
    int[] low = new int[G.nodeCount()];
    Edge[] parentEdge = new Edge[G.nodeCount()];
    EdgeCursor[] adj = new EdgeCursor[G.nodeCount()];
    Node2[] path = new Node2[G.nodeCount()];
    boolean[] used = new boolean[G.edgeCount()];
    Edge[] stack = new Edge[G.edgeCount()];
    int top = 0;
    int time = 1;
    count = 0;
    for (NodeCursor nodes = G.nodes(); nodes.ok(); nodes.next()) {
      Node2 root = nodes.node();
      if (disc[root.index()] != 0) continue;
      int rootChildren = 0;
      int depth = 0;
      disc[root.index()] = low[root.index()] = time++;
      adj[root.index()] = root.edges();
      cutNodes.setBool(root, false);
      path[depth++] = root;
      while (depth > 0) {
        Node2 v = path[depth - 1];
        int vi = v.index();
        EdgeCursor c = adj[vi];
        if (c.ok()) {
          Edge e = c.edge();
          c.next();
          // a self-loop shows up twice, and every other edge once from each end
          if (used[e.index()]) continue;
          used[e.index()] = true;
          stack[top++] = e;
          Node2 w = e.opposite(v);
          int wi = w.index();
          if (disc[wi] == 0) {
            disc[wi] = low[wi] = time++;
            parentEdge[wi] = e;
            adj[wi] = w.edges();
            cutNodes.setBool(w, false);
            path[depth++] = w;
            if (v == root) rootChildren++;
          } else if (disc[wi] < low[vi]) {
            low[vi] = disc[wi];
          }
        } else {
          depth--;
          Edge pe = parentEdge[vi];
          if (pe == null) continue;
          Node2 u = pe.opposite(v);
          int ui = u.index();
          if (low[vi] < low[ui]) low[ui] = low[vi];
          if (low[vi] >= disc[ui]) {
            // nothing below v reaches above u: the edges down to pe form one component
            if (u != root) cutNodes.setBool(u, true);
            Edge f;
            do {
              f = stack[--top];
              labels.setInt(f, count);
            } while (f != pe);
            count++;
          }
        }
      }
      if (rootChildren > 1) cutNodes.setBool(root, true);
      if (top > 0) {
        // only self-loops at the root are left; they join the root's last component
        int label = rootChildren > 0 ? count - 1 : count++;
        while (top > 0) {
          labels.setInt(stack[--top], label);
        }
      }
    }
  }
}
