/*
 * Tests OuterFrameLayouter around an OrthogonalEdgeRouter in mode 2 with one selected edge. The
 * next stage records the graph the router sees: the nodes near the selected edge plus four frame
 * nodes, and only that edge. Afterwards the graph must hold its own four nodes and two edges
 * again, with a route only on the selected edge. A second test checks that a layouter that is no
 * router makes doLayout throw.
 */
package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.util.Maps;
import app.base.EdgeMap;
import org.junit.jupiter.api.Test;

class OuterFrameLayouterTest {

  @Test
  void routesInsideAFrameAroundTheSelectedEdges() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = node(graph, 0, 0);
    Node2 b = node(graph, 40, 60);
    // c and d lie near (1000,1000), far from a and b, so they fall outside the frame.
    Node2 c = node(graph, 1000, 1000);
    Node2 d = node(graph, 1100, 1040);
    Edge selected = graph.createEdge(a, b);
    Edge far = graph.createEdge(c, d);
    EdgeMap marks = Maps.createEdgeMap();
    marks.set(selected, true);

    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    router.setMode((byte) 2);
    graph.addDataProvider(router.getEdgeKey(), marks);
    final int[] seen = new int[2];
    router.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        seen[0] = g.nodeCount();
        seen[1] = g.edgeCount();
      }
    });
    new OuterFrameLayouter(router).doLayout(graph);

    // the far nodes and their edge are out; a, b and the four frame nodes are in
    assertEquals(6, seen[0]);
    // The frame nodes add no edges, so the selected edge is the only one seen.
    assertEquals(1, seen[1]);
    assertEquals(4, graph.nodeCount());
    assertEquals(2, graph.edgeCount());
    // The far edge is back in the graph and still has no points.
    assertTrue(graph.contains(far));
    assertEquals(2, graph.getPointList(selected).size());
    assertTrue(graph.getPointList(far).isEmpty());
  }

  @Test
  void needsARouter() {
    // A LabelSpacer in place of the router makes doLayout throw IllegalStateException.
    assertThrows(IllegalStateException.class,
        () -> new OuterFrameLayouter(new LabelSpacer()).doLayout(new LayoutGraph()));
  }

  private static Node2 node(LayoutGraph graph, double x, double y) {
    Node2 n = graph.createNode();
    graph.setSize(n, 20, 20);
    graph.setLocation(n, x, y);
    return n;
  }
}
