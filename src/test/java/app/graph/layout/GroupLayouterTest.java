/*
 * Tests GroupLayouter wrapped around an OrthogonalEdgeRouter working on a partition grid. A next
 * stage set on the router records the graph and mode the router has while GroupLayouter runs: the
 * grid turned into helper nodes and edges, with only the real edge selected. After the call the
 * tests check that the helpers are gone, the router's mode and its edge-key data provider are as
 * they were before, and the real edge has a route. A last test checks that canLayout routes
 * nothing.
 */
package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.util.Maps;
import graph.paths.PartitionGrid;
import graph.paths.PathRange;
import graph.paths.PathSpan;
import org.junit.jupiter.api.Test;

class GroupLayouterTest {

  @Test
  void fencesTheGridWhileTheRouterRunsOnlyTheRealEdges() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = node(graph, 10, 10);
    Node2 b = node(graph, 60, 30);
    Edge edge = graph.createEdge(a, b);
    // Two horizontal ranges and one vertical span split the grid into the two columns counted in
    // the assertions below.
    PartitionGrid grid = new PartitionGrid(graph);
    grid.getHorizontal().add(new PathRange(0, 50));
    grid.getHorizontal().add(new PathRange(50, 50));
    grid.getVertical().add(new PathSpan(0, 60));

    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    // Slots for the node count, the router mode and the number of helper edges, filled by the next
    // stage.
    final int[] seen = new int[3];
    router.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        seen[0] = g.nodeCount();
        seen[1] = router.getMode();
        DataProvider selection = g.getDataProvider(router.getEdgeKey());
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
          // Every edge other than the real one was added for the grid, so it must be unselected
          // and have no points yet.
          if (ec.edge() != edge) {
            // helper edges are neither selected nor routed
            assertTrue(!selection.getBool(ec.edge()) && g.getPointList(ec.edge()).isEmpty());
            seen[2]++;
          }
        }
      }
    });
    // The next stage fills seen while this call runs, so the assertions below check what the
    // router saw.
    new GroupLayouter(router).doLayout(graph);

    // 4 border bars and 6 corner nodes (x 0, 50, 100 on the top and bottom border); 7 edges
    // around the two columns and 2 more along the row
    assertEquals(12, seen[0]);
    // During the pass the router is in mode 2, the mode the next test uses with an edge-key
    // selection, though it started at 0.
    assertEquals(2, seen[1]);
    assertEquals(9, seen[2]);
    // The helper nodes and edges are removed again, and the mode and edge-key provider are
    // restored.
    assertEquals(2, graph.nodeCount());
    assertEquals(1, graph.edgeCount());
    assertEquals(0, router.getMode());
    assertNull(graph.getDataProvider(router.getEdgeKey()));
    assertEquals(2, graph.getPointList(edge).size());
  }

  @Test
  void keepsTheRoutersOldSelection() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = node(graph, 10, 10);
    Node2 b = node(graph, 60, 30);
    Node2 c = node(graph, 20, 60);
    Edge selected = graph.createEdge(a, b);
    Edge other = graph.createEdge(a, c);
    PartitionGrid grid = new PartitionGrid(graph);
    grid.getHorizontal().add(new PathRange(0, 100));
    grid.getVertical().add(new PathSpan(0, 100));
    EdgeMap marks = Maps.createEdgeMap();
    marks.set(selected, true);
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    router.setMode((byte) 2);
    graph.addDataProvider(router.getEdgeKey(), marks);

    new GroupLayouter(router).doLayout(graph);

    assertEquals(2, graph.getPointList(selected).size());
    // The unmarked edge keeps an empty point list.
    assertTrue(graph.getPointList(other).isEmpty());
    assertEquals(2, router.getMode());
    assertSame(marks, graph.getDataProvider(router.getEdgeKey()));
  }

  @Test
  void canLayoutLeavesTheGraphAsItIs() {
    LayoutGraph graph = new LayoutGraph();
    Edge edge = graph.createEdge(node(graph, 10, 10), node(graph, 60, 30));

    assertTrue(new GroupLayouter(new OrthogonalEdgeRouter()).canLayout(graph));

    // The edge still has no points, so canLayout ran no routing.
    assertEquals(0, graph.getPointList(edge).size());
  }

  private static Node2 node(LayoutGraph graph, double x, double y) {
    Node2 n = graph.createNode();
    graph.setSize(n, 20, 20);
    graph.setLocation(n, x, y);
    return n;
  }
}
