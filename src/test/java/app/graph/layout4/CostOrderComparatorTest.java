/*
 * Checks that CostOrderComparator sorts three parallel edges between just two nodes by the x of
 * their source points relative to the source node. Each edge gets a route entry so the comparator
 * finds data for it through the LayoutDataProvider.
 */
package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.util.Maps;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CostOrderComparatorTest {

  @Test
  void ordersMoreEdgesThanNodesBySourcePoint() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    Edge[] edges = new Edge[3];
    DataMap routes = Maps.createDataMap();
    double[] x = {30, -10, 10};
    for (int i = 0; i < edges.length; i++) {
      edges[i] = graph.createEdge(a, b);
      graph.setSourcePointRel(edges[i], new LayoutPoint(x[i], 0));
      routes.set(edges[i], new GroupNodeConnector(null, null, edges[i], null));
    }
    Edge[] sorted = edges.clone();
    Arrays.sort(sorted, new CostOrderComparator(graph, SelfLoopRouterTest.oneLayer(a),
        new LayoutDataProvider(Maps.createNodeMap(), routes)));
    // Source x values 30, -10 and 10 sort ascending to -10, 10, 30, that is edges 1, 2, 0.
    assertArrayEquals(new Edge[] {edges[1], edges[2], edges[0]}, sorted);
  }
}
