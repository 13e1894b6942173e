package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import java.util.Comparator;
import org.junit.jupiter.api.Test;

class EdgeComparatorTest {

  @Test
  void edgesOfNegativeRankSourcesCompareOppositeWaysRound() {
    LayoutGraph graph = new LayoutGraph();
    Node2 v = graph.createNode(), w = graph.createNode();
    Node2 x = graph.createNode(), y = graph.createNode();
    // v's only edge is its own neighbour; w's edge to y has the edge to x as neighbour, so
    // both neighbour targets are x
    Edge first = graph.createEdge(v, x);
    Edge second = graph.createEdge(w, y);
    graph.createEdge(w, x);
    int[] ranks = {-1, -1, 0, 0};
    Comparator byIndex = (p, q) -> Integer.compare(((Node2) p).index(), ((Node2) q).index());
    Comparator none = (p, q) -> 0;

    Comparator[] comparators = {new EdgeComparator(ranks, byIndex, none, none),
        new FlowComparator(ranks, byIndex, none, none)};
    for (Comparator c : comparators) {
      assertEquals(-1, Integer.signum(c.compare(first, second)));
      assertEquals(1, Integer.signum(c.compare(second, first)));
    }
  }
}
