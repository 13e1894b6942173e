/*
 * Tests LayoutEngine, built with a spacing of 10: layout sorts the nodes into lanes, levelOf gives
 * a node's lane and boundsOf the vertical band a selected node may take. Nodes are selected under
 * Router.SELECTED_KEY, and the predicate passed to layout filters nodes out for the run. The tests
 * check the band for a node that fits between two lanes, the wider span for one that does not, and
 * that a filtered node gets no level and is back in the graph afterwards.
 */
package app.graph.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Node2;
import app.base.NodeMap;
import app.geom.LayoutRect;
import app.labels.LayoutGraph;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class LayoutEngineTest {

  @Test
  void aSelectedNodeGetsTheBandBetweenTheNeighbouringLanes() {
    LayoutGraph graph = new LayoutGraph();
    Node2 moved = betweenTwoLanes(graph, 20);
    // The third node created, at y 200, is taken as the lower lane.
    Node2 low = graph.nodeArray()[2];
    LayoutEngine engine = new LayoutEngine(10);

    engine.layout(graph, n -> false);

    // lanes: the two upper nodes (y 0..50), the moved node alone, the lower node (y 200..240)
    assertEquals(1, engine.levelOf(moved));
    assertEquals(2, engine.levelOf(low));
    LayoutRect band = engine.boundsOf(moved, graph, null);
    // The band keeps 10 from each lane: 50 + 10 = 60 and 200 - 10 = 190, a height of 130.
    assertEquals(60, band.getY());
    assertEquals(130, band.getHeight());
    // No node is added or left behind by the layout.
    assertEquals(4, graph.nodeCount());
  }

  @Test
  void aNodeTallerThanTheBandGetsTheSpanBetweenTheLanes() {
    LayoutGraph graph = new LayoutGraph();
    Node2 moved = betweenTwoLanes(graph, 130);
    LayoutEngine engine = new LayoutEngine(10);

    engine.layout(graph, n -> false);

    // the band 60..190 is no taller than the node, so the lanes' own 50..200 is given
    LayoutRect band = engine.boundsOf(moved, graph, null);
    assertEquals(50, band.getY());
    assertEquals(150, band.getHeight());
  }

  @Test
  void aFilteredNodeIsBackAfterTheLayout() {
    LayoutGraph graph = new LayoutGraph();
    Node2 top = node(graph, 0, 0, 40, 40);
    Node2 filtered = node(graph, 100, 100, 40, 40);
    graph.createEdge(top, filtered);
    // The selection map is empty; only the predicate removes the second node.
    graph.addDataProvider(Router.SELECTED_KEY, Maps.createNodeMap());
    LayoutEngine engine = new LayoutEngine(10);

    engine.layout(graph, n -> n == filtered);

    // The filtered node gets level -1, and it and its edge are in the graph again.
    assertEquals(-1, engine.levelOf(filtered));
    assertEquals(2, graph.nodeCount());
    assertEquals(1, graph.edgeCount());
  }

  /** Two nodes at y 0..50, one at y 200..240 and the selected node at y 100 of the height. */
  private static Node2 betweenTwoLanes(LayoutGraph graph, double height) {
    // These three nodes form the upper lane, y 0..50, and the lower lane, y 200..240.
    node(graph, 0, 0, 40, 40);
    node(graph, 100, 10, 40, 40);
    node(graph, 0, 200, 40, 40);
    Node2 moved = node(graph, 50, 100, 40, height);
    NodeMap selected = Maps.createNodeMap();
    // Only the moved node is marked as selected.
    selected.set(moved, true);
    graph.addDataProvider(Router.SELECTED_KEY, selected);
    return moved;
  }

  private static Node2 node(LayoutGraph graph, double x, double y, double w, double h) {
    Node2 n = graph.createNode();
    graph.setSize(n, w, h);
    graph.setLocation(n, x, y);
    return n;
  }
}
