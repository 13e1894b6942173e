/*
 * Tests OrthogonalRoutingLayouter, which drives an OrthogonalEdgeRouter over several passes. A
 * next stage set on the router records the mode and node count of each pass, so the order can be
 * checked: a first pass in mode 0, then passes in mode 2 on graphs smaller than the input. The
 * graph must come back whole, with the router reset and every edge routed axis-parallel. Other
 * tests check that a layouter that is no router is rejected and how grid cells are merged around
 * marked nodes.
 */
package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.ObjectList;
import app.base.NodeMap;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.util.Maps;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class OrthogonalRoutingLayouterTest {

  @Test
  void routesLargeGraphsLevelByLevel() {
    LayoutGraph graph = new LayoutGraph();
    Node2[] nodes = new Node2[20];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = graph.createNode();
      graph.setSize(nodes[i], 30, 30);
      // Twenty 30 by 30 nodes 200 apart along x, alternating between y 0 and y 10, are joined
      // below in a chain of 19 edges.
      graph.setLocation(nodes[i], i * 200, (i % 2) * 10);
    }
    for (int i = 0; i + 1 < nodes.length; i++) {
      graph.createEdge(nodes[i], nodes[i + 1]);
    }
    final OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    final List passes = new ArrayList();
    router.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        passes.add(new int[] {router.getMode(), g.nodeCount()});
      }
    });
    OrthogonalRoutingLayouter layouter = new OrthogonalRoutingLayouter(router);
    // With the threshold at 12 and 20 nodes, the test expects at least three passes.
    layouter.setThreshold(12);
    layouter.doLayout(graph);

    assertEquals(20, graph.nodeCount());
    assertEquals(19, graph.edgeCount());
    assertEquals(0, router.getMode());
    assertNull(graph.getDataProvider(router.getEdgeKey()));
    // first the edges between the levels, with the free space filled, then level by level
    assertTrue(passes.size() >= 3);
    // The first pass runs in mode 0; every later one in mode 2 on a graph of fewer than 20 nodes.
    assertEquals(0, ((int[]) passes.get(0))[0]);
    for (int i = 1; i < passes.size(); i++) {
      assertEquals(2, ((int[]) passes.get(i))[0]);
      assertTrue(((int[]) passes.get(i))[1] < 20);
    }
    // All 19 edges must end with points, and each of those paths must be axis-parallel.
    int routed = 0;
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      if (!graph.getPointList(ec.edge()).isEmpty()) {
        assertOrthogonal(graph, ec.edge());
        routed++;
      }
    }
    assertEquals(19, routed);
  }

  @Test
  void needsARouter() {
    OrthogonalRoutingLayouter layouter = new OrthogonalRoutingLayouter(new LabelSpacer());
    // With a LabelSpacer in place of a router, doLayout must throw IllegalStateException even on
    // an empty graph.
    assertThrows(IllegalStateException.class, () -> layouter.doLayout(new LayoutGraph()));
  }

  @Test
  void mergesOnlyCellsOfTheSameHeight() {
    LayoutGraph graph = new LayoutGraph();
    NodeMap marked = Maps.createNodeMap();
    marked.set(node(graph, 5, 5, 5, 5), true);
    // the first node shares the marked node's cell, so it is taken whole; the second gives a cell
    node(graph, 0, 0, 20, 30);
    node(graph, 25, 5, 10, 10);

    // With cell size 20 the marked node at (5,5) falls in the cell 0..20 by 0..20; the 20 by 30
    // node shares it, so its own bounds are taken, and the node at (25,5) gives the cell 20..40 by
    // 0..20.
    Set cells = new OrthogonalRoutingLayouter(new LabelSpacer()).collectGridCells(graph, marked, 20);

    assertEquals(2, cells.size());
    assertTrue(cells.contains(new Rectangle2D.Double(0, 0, 20, 30)));
    assertTrue(cells.contains(new Rectangle2D.Double(20, 0, 20, 20)));
  }

  private static Node2 node(LayoutGraph graph, double x, double y, double w, double h) {
    Node2 n = graph.createNode();
    graph.setSize(n, w, h);
    graph.setLocation(n, x, y);
    return n;
  }

  /**
   * Puts the source and target points around the bends, then requires each consecutive pair of
   * points to share x or y.
   */
  private static void assertOrthogonal(LayoutGraph graph, Edge e) {
    ObjectList path = graph.getPointList(e);
    path.addFirst(graph.getSourcePoint(e));
    path.addLast(graph.getTargetPoint(e));
    for (int i = 0; i + 1 < path.size(); i++) {
      LayoutPoint p = (LayoutPoint) path.get(i);
      LayoutPoint q = (LayoutPoint) path.get(i + 1);
      assertTrue(p.x == q.x || p.y == q.y, "segment " + i + " of " + e + " is axis-parallel");
    }
  }
}
