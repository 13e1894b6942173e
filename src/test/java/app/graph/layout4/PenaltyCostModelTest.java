package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.DataMap;
import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class PenaltyCostModelTest {

  @Test
  void outlinesThatDoNotFaceEachOtherDoNotAddUp() {
    LayoutGraph graph = new LayoutGraph();
    Node2 upper = graph.createNode();
    Node2 lower = graph.createNode();
    graph.setSize(upper, 30, 30);
    graph.setSize(lower, 30, 30);
    graph.setLocation(lower, 0, 100);
    NodeMap infos = Maps.createNodeMap();
    WeightedPathNode upperInfo = new WeightedPathNode(null, upper, null, (byte) 0);
    WeightedPathNode lowerInfo = new WeightedPathNode(null, lower, null, (byte) 0);
    infos.set(upper, upperInfo);
    infos.set(lower, lowerInfo);
    // A label reaches 10 below the upper node on its first third, and one reaches 5 above the
    // lower node on its last third.
    upperInfo.segment(1, graph.getNodeBounds(upper)).addVertical(0, 10, 40);
    lowerInfo.segment(3, graph.getNodeBounds(lower)).addHorizontal(20, 30, -5);
    DataMap routes = Maps.createDataMap();
    PenaltyCostModel model = new PenaltyCostModel();
    RouteData data = new LayoutDataProvider(infos, routes);

    assertEquals(10, model.computeCost(graph, null, data, upper, lower), 1e-9);
    // The outlines are shifted back afterwards, so a second run gives the same bound.
    assertEquals(10, model.computeCost(graph, null, data, upper, lower), 1e-9);

    graph.setLocation(lower, -20, 100);
    // Moved left by 20, the lower label now faces the upper one: 100 - 30 - (95 - 40) = 15.
    assertEquals(15, model.computeCost(graph, null, data, upper, lower), 1e-9);
  }
}
