package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.LayoutPoint;
import app.graph.partition.PathSegment;
import app.labels.CandidateThreshold;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.util.Maps;
import java.util.Arrays;
import java.util.Collection;
import org.junit.jupiter.api.Test;

class SelfLoopRouterTest {

  @Test
  void routesSelfLoopsNestedAroundTheCornerOfTheirSideSlots() {
    LayoutGraph graph = new LayoutGraph();
    Node2 node = graph.createNode();
    graph.setSize(node, 60, 40);
    graph.setLocation(node, 100, 100);
    Edge inner = graph.createEdge(node, node);
    Edge outer = graph.createEdge(node, node);
    NodeMap infos = Maps.createNodeMap();
    WeightedPathNode info = new WeightedPathNode(null, node, null, (byte) 0);
    infos.set(node, info);
    DataMap routes = Maps.createDataMap();
    // No port constraints: the start falls back to the left side, the end to the top side.
    routes.set(inner, new GroupNodeConnector(null, null, inner, null));
    routes.set(outer, new GroupNodeConnector(null, null, outer, null));
    route(graph, node, new LayoutDataProvider(infos, routes));

    // Both loops leave the upper third of the left side and enter the left third of the top
    // side; the first keeps the port spacing (10) from the node, the second lies one edge
    // spacing (15) farther out and starts and ends farther from the corner, so they do not cross.
    assertRoute(graph, inner, 100, 104.444, 90, 104.444, 90, 90, 106.667, 90, 106.667, 100);
    assertRoute(graph, outer, 100, 108.889, 75, 108.889, 75, 75, 113.333, 75, 113.333, 100);
    // The routes are added to the node's outlines, relative to the node: top and left reach the
    // outer loop.
    assertEquals(-25, info.segment(0).getMin(), 1e-9);
    assertEquals(-25, info.segment(3).getMin(), 1e-9);
  }

  @Test
  void fixedCandidatesSetTheEndTheyWerePickedFor() {
    LayoutGraph graph = new LayoutGraph();
    Node2 node = graph.createNode();
    graph.setSize(node, 60, 40);
    graph.setLocation(node, 100, 100);
    Edge loop = graph.createEdge(node, node);
    NodeMap infos = Maps.createNodeMap();
    infos.set(node, new WeightedPathNode(null, node, null, (byte) 0));
    DataMap routes = Maps.createDataMap();
    // fixed candidates: the source in the middle of the right side, the target mid bottom
    routes.set(loop, new GroupNodeConnector(null, null, loop, null) {
      public Collection getCollection() {
        return Arrays.asList(CandidateThreshold.createFixed(30, 0, (byte) 4));
      }

      public Collection getAltCollection() {
        return Arrays.asList(CandidateThreshold.createFixed(0, 20, (byte) 2));
      }
    });
    route(graph, node, new LayoutDataProvider(infos, routes));

    assertRoute(graph, loop, 160, 120, 170, 120, 170, 150, 130, 150, 130, 140);
  }

  private static void route(LayoutGraph graph, Node2 node, RouteData data) {
    EdgeGroup layers = oneLayer(node);
    SelfLoopRouter router = new SelfLoopRouter((byte) 0, 0, null, new LineModel());
    router.collectEdges(graph);
    router.placeEdgeSegments(graph, data);
    router.routeAllEdges(graph, layers, data);
    router.flagAllEdges(graph);
    router.shiftEdges(graph, layers, data);
  }

  private static void assertRoute(LayoutGraph graph, Edge edge, double... xy) {
    BendList bends = graph.getEdgeLayout(edge);
    assertEquals(xy.length / 2 - 2, bends.pointCount());
    assertPoint(xy[0], xy[1], graph.getSourcePoint(edge));
    for (int i = 0; i < bends.pointCount(); i++) {
      assertPoint(xy[2 * i + 2], xy[2 * i + 3], bends.getPoint(i));
    }
    assertPoint(xy[xy.length - 2], xy[xy.length - 1], graph.getTargetPoint(edge));
  }

  private static void assertPoint(double x, double y, LayoutPoint p) {
    assertEquals(x, p.x, 1e-3);
    assertEquals(y, p.y, 1e-3);
  }

  static EdgeGroup oneLayer(final Node2 node) {
    final Route layer = new Route() {
      public NodeList getPath() {
        return new NodeList(node);
      }

      public Object getContent() {
        return null;
      }

      public PathSegment getSegment() {
        return null;
      }
    };
    return new EdgeGroup() {
      public int size() {
        return 1;
      }

      public Route get(int index) {
        return layer;
      }

      public Route insert(byte kind, int index) {
        throw new UnsupportedOperationException();
      }

      public void remove(int index) {
        throw new UnsupportedOperationException();
      }
    };
  }
}
