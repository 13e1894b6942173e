/*
 * Tests RadialPlacer with a set centre and offset. Nodes are moved onto a circle around the
 * centre, and an empty graph yields an empty result.
 */
package app.layout.radial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class RadialPlacerTest {

  @Test
  void placesOnTheCandidateCircleAroundTheCentre() {
    LayoutGraph g = new LayoutGraph();
    // Every node starts exactly 100 from the centre (200, 0), so the farthest distance is 100.
    double[][] at = {{300, 0}, {200, 100}, {100, 0}, {200, -100}};
    Node2[] n = new Node2[at.length];
    for (int i = 0; i < n.length; i++) {
      n[i] = g.createNode();
      g.setSize(n[i], 10, 10);
      g.setLocation(n[i], at[i][0], at[i][1]);
    }
    RadialPlacer placer = new RadialPlacer();
    placer.setCenter(new LayoutPoint(200, 0));
    placer.setOffset(20);
    placer.doLayout(g);
    // farthest node 100 from the centre, plus the offset 20
    assertEquals(100, placer.getCurrentRadius(), 1e-9);
    assertEquals(4, placer.getResult().size());
    for (int i = 0; i < n.length; i++) {
      assertEquals(120, Math.hypot(g.getX(n[i]) - 200, g.getY(n[i])), 1e-9);
    }
  }

  @Test
  void emptyGraphPlacesNothing() {
    RadialPlacer placer = new RadialPlacer();
    // With no nodes there is nothing to place, and getResult is empty rather than null.
    placer.doLayout(new LayoutGraph());
    assertTrue(placer.getResult().isEmpty());
  }
}
