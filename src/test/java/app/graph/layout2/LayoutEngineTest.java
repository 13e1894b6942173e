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
    node(graph, 0, 0, 40, 40);
    node(graph, 100, 10, 40, 40);
    Node2 low = node(graph, 0, 200, 40, 40);
    Node2 moved = node(graph, 50, 100, 40, 20);
    NodeMap selected = Maps.createNodeMap();
    selected.set(moved, true);
    graph.addDataProvider(Router.SELECTED_KEY, selected);
    LayoutEngine engine = new LayoutEngine(10);

    engine.layout(graph, n -> false);

    // lanes: the two upper nodes (y 0..50), the moved node alone, the lower node (y 200..240)
    assertEquals(1, engine.levelOf(moved));
    assertEquals(2, engine.levelOf(low));
    LayoutRect band = engine.boundsOf(moved, graph, null);
    assertEquals(60, band.getY());
    assertEquals(130, band.getHeight());
    assertEquals(4, graph.nodeCount());
  }

  @Test
  void aFilteredNodeIsBackAfterTheLayout() {
    LayoutGraph graph = new LayoutGraph();
    Node2 top = node(graph, 0, 0, 40, 40);
    Node2 filtered = node(graph, 100, 100, 40, 40);
    graph.createEdge(top, filtered);
    graph.addDataProvider(Router.SELECTED_KEY, Maps.createNodeMap());
    LayoutEngine engine = new LayoutEngine(10);

    engine.layout(graph, n -> n == filtered);

    assertEquals(-1, engine.levelOf(filtered));
    assertEquals(2, graph.nodeCount());
    assertEquals(1, graph.edgeCount());
  }

  private static Node2 node(LayoutGraph graph, double x, double y, double w, double h) {
    Node2 n = graph.createNode();
    graph.setSize(n, w, h);
    graph.setLocation(n, x, y);
    return n;
  }
}
