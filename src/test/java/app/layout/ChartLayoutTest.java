package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.util.DataProviders;
import layout.group.GroupKeys;
import org.junit.jupiter.api.Test;

class ChartLayoutTest {

  @Test
  void spreadsAChainThatStartsOnOnePoint() {
    LayoutGraph graph = new LayoutGraph();
    Node2[] n = new Node2[4];
    for (int i = 0; i < n.length; i++) {
      n[i] = graph.createNode();
      graph.setSize(n[i], 20, 20);
      graph.setLocation(n[i], 0, 0);
    }
    for (int i = 0; i + 1 < n.length; i++) {
      graph.createEdge(n[i], n[i + 1]);
    }

    new ChartLayout().doLayout(graph);

    // linked nodes settle near the spacing (50) plus both radii (about 14 each); no two overlap
    for (int i = 0; i + 1 < n.length; i++) {
      double d = distance(graph, n[i], n[i + 1]);
      assertTrue(d > 60 && d < 160, "distance " + d);
    }
    for (int i = 0; i < n.length; i++) {
      for (int j = i + 1; j < n.length; j++) {
        assertTrue(distance(graph, n[i], n[j]) > 28);
      }
    }
  }

  @Test
  void leavesAStartOnOneLine() {
    LayoutGraph graph = new LayoutGraph();
    Node2[] n = new Node2[4];
    for (int i = 0; i < n.length; i++) {
      n[i] = graph.createNode();
      graph.setSize(n[i], 20, 20);
      graph.setLocation(n[i], 30 * i, 10);
    }
    graph.createEdge(n[0], n[1]);
    graph.createEdge(n[1], n[2]);
    graph.createEdge(n[2], n[0]);
    graph.createEdge(n[2], n[3]);
    // n0 is fixed: it keeps its place while the others leave the line
    NodeMap fixed = graph.createNodeMap();
    fixed.setBool(n[0], true);
    graph.addDataProvider(ChartLayout.defaultMarker, fixed);
    ChartLayout layout = new ChartLayout();
    layout.setIncremental(true);
    layout.doLayout(graph);

    assertEquals(0, graph.getX(n[0]));
    assertEquals(10, graph.getY(n[0]));
    // a proper triangle: no side is twice another, as it would be with n0 left between n1 and n2
    double a = distance(graph, n[0], n[1]), b = distance(graph, n[1], n[2]), c = distance(graph, n[2], n[0]);
    assertTrue(Math.max(a, Math.max(b, c)) < 2 * Math.min(a, Math.min(b, c)), a + " " + b + " " + c);
  }

  @Test
  void fixedNodesStayWhenTheirCirclesOverlap() {
    // two fixed 40 by 40 boxes 10 apart: their circles (radius 28.3) overlap, their boxes do not
    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    Node2 c = graph.createNode();
    graph.setSize(a, 40, 40);
    graph.setSize(b, 40, 40);
    graph.setSize(c, 20, 20);
    graph.setLocation(b, 50, 0);
    graph.setLocation(c, 300, 300);
    graph.createEdge(a, c);
    graph.createEdge(b, c);
    NodeMap fixed = graph.createNodeMap();
    fixed.setBool(a, true);
    fixed.setBool(b, true);
    graph.addDataProvider(ChartLayout.defaultMarker, fixed);
    ChartLayout layout = new ChartLayout();
    layout.setIncremental(true);
    layout.doLayout(graph);

    assertEquals(0, graph.getX(a));
    assertEquals(50, graph.getX(b));
    assertEquals(0, graph.getY(b));
  }

  @Test
  void stopsAtTheIterationLimitAndRejectsEmptyGraphs() {
    final int[] iterations = new int[1];
    ChartLayout layout = new ChartLayout() {
      protected void onIteration() {
        iterations[0]++;
      }
    };
    DefaultTermination termination = new DefaultTermination();
    termination.setMaxIterations(5);
    layout.setTermination(termination);

    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    graph.setSize(a, 10, 10);
    graph.setSize(b, 10, 10);
    graph.createEdge(a, b);
    DataProvider original = DataProviders.constant("original");
    graph.addDataProvider(GroupKeys.PROVIDER_KEY, original);
    final Object[] seen = new Object[2];
    layout.addLayoutHook(new LayoutHook() {
      public void captureState(LayoutGraph g) {
        seen[0] = g.getDataProvider(GroupKeys.PROVIDER_KEY);
      }

      public void applyBounds(LayoutGraph g) {
        seen[1] = g.getDataProvider(GroupKeys.PROVIDER_KEY).get(a);
      }
    });
    layout.doLayout(graph);

    // hooks run around the layout; meanwhile a delegating provider answers for the original one,
    // which is registered again at the end
    assertSame(original, seen[0]);
    assertEquals("original", seen[1]);
    assertSame(original, graph.getDataProvider(GroupKeys.PROVIDER_KEY));

    // the check sees the number of the last iteration run, counted from 0: iterations 0..5 run
    assertEquals(6, iterations[0]);
    assertFalse(layout.isRunning());
    assertFalse(layout.canLayout(new LayoutGraph()));
  }

  private static double distance(LayoutGraph graph, Node2 a, Node2 b) {
    NodeBounds p = graph.getNodeBounds(a);
    NodeBounds q = graph.getNodeBounds(b);
    return Math.hypot(p.getX() - q.getX(), p.getY() - q.getY());
  }
}
