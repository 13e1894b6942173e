/*
 * Tests RadialLayoutBase, which puts nodes on one circle around the origin. Each node gets an arc
 * sized by its diagonal plus the minimum distance, and the radius is the circumference divided by
 * 2π. The largest diagonal acts as a lower bound on the radius. A fixed radius, a start angle and
 * a sketch-based order can replace the defaults, and a negative distance is rejected.
 */
package app.layout.radial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Node2;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class RadialLayoutBaseTest {

  private static Node2[] nodes(LayoutGraph g, int count, double w, double h) {
    Node2[] nodes = new Node2[count];
    for (int i = 0; i < count; i++) {
      nodes[i] = g.createNode();
      g.setSize(nodes[i], w, h);
    }
    return nodes;
  }

  /**
   * atan2 returns angles in -π..π, so the expected angles below are reduced into that range.
   */
  private static double angle(LayoutGraph g, Node2 n) {
    return Math.atan2(g.getCenterY(n), g.getCenterX(n));
  }

  @Test
  void radiusFollowsNodeSizes() {
    LayoutGraph g = new LayoutGraph();
    Node2[] n = nodes(g, 8, 30, 40);
    RadialLayoutBase layouter = new RadialLayoutBase();
    layouter.doLayout(g);
    // each node takes its diagonal 50 plus the distance 30, so the circumference is 8 * 80
    double radius = 640 / (2 * Math.PI);
    assertEquals(radius, layouter.getRadius(), 1e-9);
    for (int i = 0; i < n.length; i++) {
      assertEquals(radius, Math.hypot(g.getCenterX(n[i]), g.getCenterY(n[i])), 1e-9);
      // IEEEremainder brings i·π/4 into -π..π to match atan2, for example i = 5 gives 5π/4 →
      // -3π/4.
      assertEquals(Math.IEEEremainder(i * Math.PI / 4, 2 * Math.PI), angle(g, n[i]), 1e-9);
    }
  }

  @Test
  void largeNodeWidensArcAndRadius() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = nodes(g, 1, 30, 40)[0];
    Node2 b = nodes(g, 1, 90, 120)[0];
    Node2 c = nodes(g, 1, 30, 40)[0];
    RadialLayoutBase layouter = new RadialLayoutBase();
    layouter.doLayout(g);
    // sizes 80, 180, 80: the circle would be 340 / 2pi, but the largest diagonal 150 is the floor
    assertEquals(150, layouter.getRadius(), 1e-9);
    assertEquals(0, angle(g, a), 1e-9);
    // Node centres sit half of each neighbour's share apart along the circle: b lies 80/2 + 180/2
    // = 130 of 340 after a, and c lies 130 + 90 + 40 = 260.
    assertEquals(2 * Math.PI * 130 / 340, angle(g, b), 1e-9);
    assertEquals(Math.IEEEremainder(2 * Math.PI * 260 / 340, 2 * Math.PI), angle(g, c), 1e-9);
  }

  @Test
  void fixedRadiusSpacesEvenly() {
    LayoutGraph g = new LayoutGraph();
    Node2[] n = nodes(g, 4, 10, 10);
    RadialLayoutBase layouter = new RadialLayoutBase();
    layouter.setAutoRadius(false);
    layouter.setFixedRadius(100);
    // Starting at π/2 puts n0 at (0, 100); each of the four nodes is then a quarter turn on,
    // giving (-100, 0), (0, -100) and (100, 0).
    layouter.setStartAngle(Math.PI / 2);
    layouter.doLayout(g);
    assertEquals(100, layouter.getRadius(), 0);
    assertEquals(0, g.getCenterX(n[0]), 1e-9);
    assertEquals(100, g.getCenterY(n[0]), 1e-9);
    assertEquals(-100, g.getCenterX(n[1]), 1e-9);
    assertEquals(-100, g.getCenterY(n[2]), 1e-9);
    assertEquals(100, g.getCenterX(n[3]), 1e-9);
  }

  @Test
  void customCircleKeepsSketchOrder() {
    LayoutGraph g = new LayoutGraph();
    Node2[] n = nodes(g, 4, 10, 10);
    // sketch, counted by angle around the middle: n[2], n[0], n[3], n[1]
    g.setCenter(n[2], 300, 200);
    g.setCenter(n[0], 200, 300);
    g.setCenter(n[3], 100, 200);
    g.setCenter(n[1], 200, 100);
    RadialLayoutBase layouter = new RadialLayoutBase();
    layouter.setUseCustomCircle(true);
    layouter.doLayout(g);
    // the sketch order goes on around the circle in quarter steps
    Node2[] order = {n[2], n[0], n[3], n[1]};
    for (int i = 0; i < 4; i++) {
      // Each consecutive turn, taken modulo 2π, must equal π/2, wherever the circle starts.
      double turn = angle(g, order[(i + 1) % 4]) - angle(g, order[i]);
      assertEquals(0, Math.IEEEremainder(turn - Math.PI / 2, 2 * Math.PI), 1e-9);
    }
  }

  @Test
  void negativeDistanceRejected() {
    RadialLayoutBase layouter = new RadialLayoutBase();
    // setMinNodeDistance rejects -1 with IllegalArgumentException.
    org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> layouter.setMinNodeDistance(-1));
  }
}
