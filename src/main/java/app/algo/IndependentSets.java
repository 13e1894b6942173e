package app.algo;

import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;

import java.util.HashSet;
import java.util.Set;

/**
 * Independent sets: node sets of which no two nodes are joined by an edge.
 */
public class IndependentSets {
  private IndependentSets() {
  }

  /**
   * A maximal independent set, chosen greedily: the node with the fewest neighbours among the
   * remaining nodes joins the set (the first one on a tie), then it and its neighbours are removed.
   */
  public static NodeList find(Graph G) {
    NodeList result = new NodeList();
    Set removed = new HashSet();
    while (true) {
      Node2 best = null;
      int bestDegree = 0;
      for (NodeCursor nc = G.nodes(); nc.ok(); nc.next()) {
        Node2 n = nc.node();
        if (!removed.contains(n)) {
          int degree = 0;
          for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
            if (!removed.contains(ec.edge().opposite(n))) {
              degree++;
            }
          }
          if (best == null || degree < bestDegree) {
            best = n;
            bestDegree = degree;
          }
        }
      }
      if (best == null) {
        return result;
      }
      result.add(best);
      removed.add(best);
      for (EdgeCursor ec = best.edges(); ec.ok(); ec.next()) {
        removed.add(ec.edge().opposite(best));
      }
    }
  }
}
