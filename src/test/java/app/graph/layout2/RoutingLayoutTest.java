/*
 * Tests which edges RoutingLayout routes: with no data under its edge key every edge gets a route,
 * and with an edge map there only the marked edges do. The first test also checks that the layout
 * reports mode 2.
 */
package app.graph.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class RoutingLayoutTest {

  @Test
  void routesAllEdgesWhenNothingIsSelected() {
    LayoutGraph graph = new LayoutGraph();
    // Both edges join nodes that differ in x and in y, and each is expected to end with two
    // points.
    Edge e = graph.createEdge(node(graph, 0, 0), node(graph, 100, 80));
    Edge f = graph.createEdge(node(graph, 300, 0), node(graph, 400, 80));
    RoutingLayout layout = new RoutingLayout();

    layout.doLayout(graph);

    assertEquals(2, graph.getPointList(e).size());
    assertEquals(2, graph.getPointList(f).size());
    assertEquals(2, layout.getMode());
  }

  @Test
  void withAnEdgeSelectionOnlyTheMarkedEdgesAreRouted() {
    LayoutGraph graph = new LayoutGraph();
    Edge e = graph.createEdge(node(graph, 0, 0), node(graph, 100, 80));
    Edge f = graph.createEdge(node(graph, 300, 0), node(graph, 400, 80));
    RoutingLayout layout = new RoutingLayout();
    EdgeMap edges = Maps.createEdgeMap();
    edges.set(f, true);
    // Only f is marked true; e has no entry in the map.
    graph.addDataProvider(layout.getEdgeKey(), edges);

    layout.doLayout(graph);

    // the pass stays in mode 2, which selects by the edge key
    assertTrue(graph.getPointList(e).isEmpty());
    assertEquals(2, graph.getPointList(f).size());
  }

  private static Node2 node(LayoutGraph graph, double x, double y) {
    Node2 n = graph.createNode();
    graph.setSize(n, 20, 20);
    graph.setLocation(n, x, y);
    return n;
  }
}
