/*
 * Checks CompositeLayouter with a partition finder that assigns an id to each node. Edges inside
 * one partition reach the next stage. Edges between partitions are hidden from that stage and are
 * passed, marked true in a provider, to the edge router and the post layouter. Without a partition
 * finder, doLayout throws IllegalStateException.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class CompositeLayouterTest {

  @Test
  void coreNeverSeesTheCrossingEdgeRouterAndPostLayouterGetIt() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = node(g, 0, 0);
    Node2 b = node(g, 100, 0);
    Node2 c = node(g, 300, 200);
    Edge inner = g.createEdge(a, b);
    Edge crossing = g.createEdge(b, c);
    List<Edge> seenByCore = new ArrayList<>();
    List<Edge> routed = new ArrayList<>();
    List<Edge> postLaidOut = new ArrayList<>();

    CompositeLayouter layouter = new CompositeLayouter();
    // a and b share partition 0 and c is alone in 1, so a→b is the only inner edge and b→c the
    // only crossing one.
    layouter.setPartitionFinder((graph, ids) -> {
      ids.set(a, 0);
      ids.set(b, 0);
      ids.set(c, 1);
    });
    layouter.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        // A null marks provider collects every edge in the graph the core is given.
        seenByCore.addAll(marked(graph, null));
      }
    });
    layouter.setEdgeRouter((graph, ids, marks) -> routed.addAll(marked(graph, marks)));
    layouter.setPostLayouter((graph, ids, marks) -> postLaidOut.addAll(marked(graph, marks)));
    layouter.doLayout(g);

    assertEquals(Arrays.asList(inner), seenByCore);
    assertEquals(Arrays.asList(crossing), routed);
    assertEquals(Arrays.asList(crossing), postLaidOut);
    // The crossing edge is back in the graph once doLayout returns, so both edges remain.
    assertEquals(2, g.edgeCount());
  }

  @Test
  void withoutPartitionFinderThrows() {
    LayoutGraph g = new LayoutGraph();
    g.createEdge(node(g, 0, 0), node(g, 100, 0));

    assertThrows(IllegalStateException.class, () -> new CompositeLayouter().doLayout(g));
  }

  /** The edges of the graph marked true, or all when marks is null. */
  private static List<Edge> marked(LayoutGraph g, DataProvider marks) {
    List<Edge> edges = new ArrayList<>();
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      if (marks == null || marks.getBool(ec.edge())) {
        edges.add(ec.edge());
      }
    }
    return edges;
  }

  private static Node2 node(LayoutGraph g, double x, double y) {
    Node2 n = g.createNode();
    g.setSize(n, 40, 20);
    g.setLocation(n, x, y);
    return n;
  }
}
