/*
 * Tests LabelPlacer.layoutEdgeLabels, which returns a sorted set of PrioritizedEdge lines for a
 * group of nodes. The first test checks that the free line chosen for the group skips a node
 * outside it. The second checks that a fitted label is stretched to the height between the group's
 * edges, with its stored LabelBox changed to match, and that its line lies midway between the edge
 * ends.
 */
package app.graph.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Node2;
import app.base.NodeList;
import app.geom.LabelBox;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.group.GroupKeys;
import app.util.Maps;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import org.junit.jupiter.api.Test;

class LabelPlacerTest {

  @Test
  void theNearestFreeLineSkipsNodesOfOtherGroups() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = node(graph, 0, 0, 40);
    Node2 g = node(graph, 0, 200, 40);
    // b spans y 80..120; with the margin 30 on each side it covers 50..150.
    Node2 b = node(graph, 100, 80, 40);
    Edge e = graph.createEdge(a, g);
    NodeList group = new NodeList(g);
    NodeList all = new NodeList(new Node2[] {a, g, b});
    DataMap newGroup = Maps.createDataMap();
    // Only a is marked as new, and the group maps to every edge of the graph, here the single edge
    // from a to g.
    newGroup.set(a, true);
    Map edgesOfGroup = new HashMap();
    edgesOfGroup.put(group, new EdgeList(graph.edges()));

    // The last two maps, for fitted flags and label boxes, are empty, so no label is fitted.
    SortedSet lines = new LabelPlacer().layoutEdgeLabels(graph, group, all, newGroup, edgesOfGroup,
        new LayoutPoint(20, 100), true, Maps.createDataMap(), Maps.createDataMap());

    // the floor below a is its bottom 40 plus the margin 30; the group's centre would sit at 90,
    // but b (widened to 50..150) covers that, so the only free line lies right below b
    assertEquals(1, lines.size());
    PrioritizedEdge first = (PrioritizedEdge) lines.first();
    assertEquals(150, first.getStartY());
    assertEquals(150, first.getEndY());
    assertEquals(-140, first.getStartX());
    assertEquals(280, first.getEndX());
  }

  @Test
  void aFittedLabelTakesTheHeightBetweenItsEdges() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = node(graph, 0, 0, 40);
    Node2 g = node(graph, 0, 100, 40);
    Node2 c = node(graph, 0, 300, 40);
    EdgeMap selected = Maps.createEdgeMap();
    selected.set(graph.createEdge(a, g), true);
    selected.set(graph.createEdge(g, c), true);
    // Both edges are selected through the EDGE_FILTER key, and an empty insets map is registered
    // under GroupKeys.INSETS_KEY.
    graph.addDataProvider(LayoutFlags.EDGE_FILTER, selected);
    graph.addDataProvider(GroupKeys.INSETS_KEY, Maps.createDataMap());
    NodeList group = new NodeList(g);
    DataMap fitted = Maps.createDataMap();
    fitted.set(g, true);
    DataMap boxes = Maps.createDataMap();
    boxes.set(g, new LabelBox(new LabelGeometry(5, 130, 30, 20, 0, -1)));
    Map edgesOfGroup = new HashMap();
    // Unlike the first test, the group lists no edges of its own.
    edgesOfGroup.put(group, new EdgeList());

    SortedSet lines = new LabelPlacer().layoutEdgeLabels(graph, group, group, Maps.createDataMap(),
        edgesOfGroup, new LayoutPoint(20, 120), false, fitted, boxes);

    // the edges leave a centre at 20 and reach one at 320: the label grows from 20 to 300
    assertEquals(300, graph.getLabel(g).getHeight());
    // Only the height changes; the width stays 30.
    assertEquals(30, graph.getLabel(g).getWidth());
    // The LabelBox in boxes gets the same height as the graph's label.
    assertEquals(300, ((LabelBox) boxes.get(g)).getGeometry().getHeight());
    // and its line lies midway between the edge ends
    PrioritizedEdge line = (PrioritizedEdge) lines.first();
    // Midway between 20 and 320 is 170.
    assertEquals(170, line.getStartY());
  }

  private static Node2 node(LayoutGraph graph, double x, double y, double size) {
    Node2 n = graph.createNode();
    graph.setSize(n, size, size);
    graph.setLocation(n, x, y);
    return n;
  }
}
