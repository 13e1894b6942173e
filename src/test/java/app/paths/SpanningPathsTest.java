/*
 * Tests SpanningPaths' tree and forest methods on small weighted graphs. build() creates nodes and
 * edges from (source, target, weight) triples and stores the weights in the shared `weights` map,
 * which every method reads.
 */
package app.paths;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node2;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class SpanningPathsTest {
  private final Graph g = new Graph();
  /**
   * Created on g before any edge exists. build fills it with one double per edge.
   */
  private final EdgeMap weights = g.createEdgeMap();
  private Node2[] n;

  /** Creates count nodes and one edge per (source, target, weight) triple. */
  private List<Edge> build(int count, double... triples) {
    n = new Node2[count];
    for (int i = 0; i < count; i++) n[i] = g.createNode();
    List<Edge> edges = new java.util.ArrayList<>();
    for (int i = 0; i < triples.length; i += 3) {
      // The triples are doubles so that weights fit, and their node indices are cast back to int.
      Edge e = g.createEdge(n[(int) triples[i]], n[(int) triples[i + 1]]);
      weights.setDouble(e, triples[i + 2]);
      edges.add(e);
    }
    return edges;
  }

  private static Set<Edge> set(EdgeList list) {
    return new HashSet<>(list);
  }

  @Test
  void spanningTreesAndWeights() {
    // square 0-1-2-3 with the diagonal 0→2, and a second component 4→5
    List<Edge> e = build(6, 0, 1, 1, 1, 2, 2, 2, 3, 1, 3, 0, 3, 0, 2, 2.5, 4, 5, 5);
    // The square keeps e0 (1), e2 (1) and e1 (2) and skips e3 (3) and the diagonal e4 (2.5). The
    // other component adds e5 (5), giving 1 + 1 + 2 + 5 = 9.
    Set<Edge> mst = Set.of(e.get(0), e.get(1), e.get(2), e.get(5));
    EdgeList tree = SpanningPaths.minimumSpanningTree(g, weights);
    assertEquals(mst, set(tree));
    assertEquals(9.0, SpanningPaths.totalWeight(tree, weights));
    assertEquals(mst, set(SpanningPaths.primSpanningForest(g, weights)));
    assertEquals(mst, set(SpanningPaths.minimumSpanningForest(g, weights)));
    // first edges in edge order that join two parts
    assertEquals(List.of(e.get(0), e.get(1), e.get(2), e.get(5)), SpanningPaths.spanningEdgesUnweighted(g));
    // An empty edge list weighs 0.
    assertEquals(0.0, SpanningPaths.totalWeight(new EdgeList(), weights));
  }

  @Test
  void primSpanningForestKeysOnSingleEdgeWeights() {
    // a shortest-path tree from 0 would take 0→2 (1.5 < 2); the spanning forest takes 1→2
    List<Edge> e = build(3, 0, 1, 1, 1, 2, 1, 0, 2, 1.5);
    EdgeList tree = SpanningPaths.primSpanningForest(g, weights);
    assertEquals(Set.of(e.get(0), e.get(1)), set(tree));
    // 1 + 1 = 2, where taking 0→2 instead would cost 1 + 1.5 = 2.5.
    assertEquals(2.0, SpanningPaths.totalWeight(tree, weights));
  }
}
