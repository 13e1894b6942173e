/*
 * Checks that OrthogonalEdgeRouter sends an edge around a node standing between its ends.
 */
package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrthogonalEdgeRouterTest {

  @Test
  void routesAroundOtherNodes() {
    LayoutGraph graph = new LayoutGraph();
    Edge edge = graph.createEdge(node(graph, 0, 0, 20), node(graph, 200, 100, 20));
    // The edge joins centres (10,10) and (210,110); this node spans x 100..120 and y 40..80, and
    // the straight line meets x 110 at y 60, inside it.
    node(graph, 100, 40, 40);

    new OrthogonalEdgeRouter().doLayout(graph);

    // (10,10) -> (210,110) with one bend, above or below the node between them
    List<LayoutPoint> above = Arrays.asList(new LayoutPoint(210, 10));
    List<LayoutPoint> below = Arrays.asList(new LayoutPoint(10, 110));
    // Either one-bend route is accepted; the message shows the actual points if neither matches.
    assertTrue(above.equals(graph.getPointList(edge)) || below.equals(graph.getPointList(edge)),
        graph.getPointList(edge).toString());
  }

  private static Node2 node(LayoutGraph graph, double x, double y, double height) {
    Node2 n = graph.createNode();
    graph.setSize(n, 20, height);
    graph.setLocation(n, x, y);
    return n;
  }
}
