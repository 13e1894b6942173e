package app.layout.radial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node2;
import app.base.NodeList;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class OrganicCircularLayouterTest {

  private static Node2 node(LayoutGraph g) {
    Node2 n = g.createNode();
    g.setSize(n, 30, 30);
    return n;
  }

  /**
   * A wheel: a hub joined to every node of a cycle of the given length.
   */
  private static Node2[] wheel(LayoutGraph g, Node2 hub, int count) {
    Node2[] rim = new Node2[count];
    for (int i = 0; i < count; i++) {
      rim[i] = node(g);
      g.createEdge(hub, rim[i]);
    }
    for (int i = 0; i < count; i++) {
      g.createEdge(rim[i], rim[(i + 1) % count]);
    }
    return rim;
  }

  private static double distance(LayoutGraph g, Node2 n) {
    return Math.hypot(g.getCenterX(n), g.getCenterY(n));
  }

  /**
   * The order must be the cycle itself: consecutive entries are neighbours on the rim.
   */
  private static void assertRimOrder(Node2[] rim, NodeList order) {
    assertEquals(rim.length, order.size());
    for (int i = 0; i < order.size(); i++) {
      int a = java.util.Arrays.asList(rim).indexOf(order.get(i));
      int b = java.util.Arrays.asList(rim).indexOf(order.get((i + 1) % order.size()));
      assertTrue(a >= 0 && b >= 0);
      assertEquals(1, Math.min(Math.floorMod(a - b, rim.length), Math.floorMod(b - a, rim.length)));
    }
  }

  @Test
  void springsPutCycleOnRimAndHubInside() {
    LayoutGraph g = new LayoutGraph();
    Node2 hub = node(g);
    Node2[] rim = wheel(g, hub, 12);
    OrganicCircularLayouter layouter = new OrganicCircularLayouter();
    layouter.doLayout(g);
    double radius = distance(g, rim[0]);
    for (int i = 0; i < rim.length; i++) {
      assertEquals(radius, distance(g, rim[i]), 1e-6);
    }
    assertTrue(distance(g, hub) < radius - 30, "hub at " + distance(g, hub) + ", rim at " + radius);
    assertRimOrder(rim, layouter.getCurrentOrder());
  }

  @Test
  void radiusFollowsTheSpreadRim() {
    LayoutGraph g = new LayoutGraph();
    wheel(g, node(g), 9);
    OrganicCircularLayouter layouter = new OrganicCircularLayouter();
    layouter.doLayout(g);
    // overlaps left by the springs widen the circle; the radius reports the widened one
    assertEquals(distance(g, layouter.getCurrentOrder().firstNode()), layouter.getRadius(), 1e-6);
  }

  @Test
  void fixedRadiusPutsOrderOnThatRadiusAndTheRestInside() {
    LayoutGraph g = new LayoutGraph();
    Node2 hub = node(g);
    wheel(g, hub, 12);
    OrganicCircularLayouter layouter = new OrganicCircularLayouter();
    layouter.setAutoRadius(false);
    layouter.setFixedRadius(300);
    layouter.doLayout(g);
    NodeList order = layouter.getCurrentOrder();
    // at least 8 nodes go on the circle; the springs embed the others inside it
    assertTrue(order.size() >= 8 && !order.contains(hub));
    for (Node2 n : g.nodeArray()) {
      if (order.contains(n)) {
        assertEquals(300, distance(g, n), 1e-6);
      } else {
        assertTrue(distance(g, n) < 300 - 30, "free node at " + distance(g, n));
      }
    }
  }

  @Test
  void smallGraphPutsEveryNodeOnCircle() {
    LayoutGraph g = new LayoutGraph();
    Node2 hub = node(g);
    Node2[] rim = wheel(g, hub, 7);
    OrganicCircularLayouter layouter = new OrganicCircularLayouter();
    layouter.doLayout(g);
    // 8 nodes: no spring phase, the hub goes on the circle too
    assertEquals(8, layouter.getCurrentOrder().size());
    double radius = distance(g, hub);
    for (int i = 0; i < rim.length; i++) {
      assertEquals(radius, distance(g, rim[i]), 1e-6);
    }
  }
}
