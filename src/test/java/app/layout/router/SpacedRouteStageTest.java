/*
 * Runs SpacedRouter on three edges into one 30 by 10 node and expects their target ports spread
 * along the top side, centred and 2 units apart.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class SpacedRouteStageTest {

  @Test
  void spreadsTargetPortsWhileSpacingIsOn() {
    LayoutGraph g = new LayoutGraph();
    Node2 t = g.createNode();
    g.setSize(t, 30, 10);
    Edge e1 = g.createEdge(g.createNode(), t);
    Edge e2 = g.createEdge(g.createNode(), t);
    Edge e3 = g.createEdge(g.createNode(), t);
    SpacedRouter router = new SpacedRouter();

    router.doLayout(g);

    // top side, 2 apart around the middle
    assertEquals(new LayoutPoint(-2, -5), g.getTargetPointRel(e1));
    assertEquals(new LayoutPoint(0, -5), g.getTargetPointRel(e2));
    assertEquals(new LayoutPoint(2, -5), g.getTargetPointRel(e3));
  }
}
