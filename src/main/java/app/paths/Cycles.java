package app.paths;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;

/**
 * Cycle helpers for directed graphs.
 */
public class Cycles {
  private Cycles() {
  }

  /**
   * Makes the graph acyclic by removing the edges that close a cycle in a depth-first search
   * started at each unvisited node in node order. Self loops are removed too.
   *
   * @return the removed edges
   */
  public static EdgeList removeCycles(Graph G) {
    EdgeList backEdges = backEdges(G);
    for (int i = 0; i < backEdges.size(); i++) {
      G.removeEdge(backEdges.get(i));
    }
    return backEdges;
  }

  /**
   * True when the directed graph has a cycle; a self loop counts as one.
   */
  public static boolean hasCycle(Graph G) {
    return !backEdges(G).isEmpty();
  }

  /**
   * Marks true the edges whose reversal makes the graph acyclic: the edges that close a cycle in
   * the depth-first search of {@link #removeCycles}. Self loops are marked too.
   */
  public static void findCycleEdges(Graph G, DataMap cycleEdges) {
    EdgeList backEdges = backEdges(G);
    for (int i = 0; i < backEdges.size(); i++) {
      cycleEdges.setBool(backEdges.get(i), true);
    }
  }

  /**
   * The edges that close a cycle in a depth-first search started at each unvisited node in node
   * order, self loops included.
   */
  private static EdgeList backEdges(Graph G) {
    EdgeList backEdges = new EdgeList();
    // 0 unvisited, 1 on the current path, 2 finished
    int[] state = new int[G.nodeCount()];
    for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
      if (state[nc.node().index()] == 0) {
        collectBackEdges(nc.node(), state, backEdges);
      }
    }
    return backEdges;
  }

  private static void collectBackEdges(Node2 start, int[] state, EdgeList backEdges) {
    // iterative depth-first search; path holds the nodes, next the edge to continue with
    Node2[] path = new Node2[state.length];
    Edge[] next = new Edge[state.length];
    int depth = 0;
    path[0] = start;
    next[0] = start.firstOutEdge();
    state[start.index()] = 1;
    while (depth >= 0) {
      Edge e = next[depth];
      if (e == null) {
        state[path[depth].index()] = 2;
        depth--;
        continue;
      }
      next[depth] = e.nextOutEdge();
      Node2 t = e.target();
      if (state[t.index()] == 1) {
        backEdges.add(e);
      } else if (state[t.index()] == 0) {
        state[t.index()] = 1;
        depth++;
        path[depth] = t;
        next[depth] = t.firstOutEdge();
      }
    }
  }
}
