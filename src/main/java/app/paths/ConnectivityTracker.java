package app.paths;

import app.base.Graph;
import app.base.Node2;

/**
 * Union-find over the nodes of a graph, indexed by node index.
 */
class ConnectivityTracker {
  private final int[] parent;

  ConnectivityTracker(Graph G) {
    parent = new int[G.nodeCount()];
    for (int i = 0; i < parent.length; i++) {
      parent[i] = i;
    }
  }

  private int find(int i) {
    while (parent[i] != i) {
      // path halving
      parent[i] = parent[parent[i]];
      i = parent[i];
    }
    return i;
  }

  boolean isConnected(Node2 a, Node2 b) {
    return find(a.index()) == find(b.index());
  }

  void join(Node2 a, Node2 b) {
    parent[find(a.index())] = find(b.index());
  }
}
