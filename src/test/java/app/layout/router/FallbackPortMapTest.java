/*
 * Checks that PortConstraintStage, while its next layouter runs, swaps an any-side target port
 * constraint for one facing the edge's source and passes other constraints through unchanged. A
 * stub Layouter copies what it reads into an array for the assertions, and the graph must get its
 * own provider back afterwards.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class FallbackPortMapTest {

  @Test
  void anySideTargetsFaceTheSourceDuringTheNextStage() {
    LayoutGraph g = new LayoutGraph();
    Node2 t = g.createNode(), above = g.createNode(), left = g.createNode();
    // Negative y puts `above` over t and negative x puts `left` beside it, so the two sources lie
    // in different directions from the shared target.
    g.setLocation(above, 0, -100);
    g.setLocation(left, -100, 0);
    Edge fromAbove = g.createEdge(above, t);
    Edge fromLeft = g.createEdge(left, t);
    PortConstraint bottom = PortConstraint.create((byte) 2, false);
    EdgeMap constraints = Maps.createEdgeMap();
    // fromAbove gets the any-side kind (0, strong), which the stage must resolve; fromLeft gets
    // `bottom`, which must reach the next stage as the same object.
    constraints.set(fromAbove, PortConstraint.create((byte) 0, true));
    constraints.set(fromLeft, bottom);
    g.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, constraints);
    // Slot 0 receives fromAbove's constraint and slot 1 receives fromLeft's, so the assertions can
    // run after doLayout returns.
    PortConstraint[] seen = new PortConstraint[2];
    Layouter next = new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        // Reads through the graph's current provider, so it sees whatever the stage installed in
        // place of `constraints`.
        DataProvider dp = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        seen[0] = (PortConstraint) dp.get(fromAbove);
        seen[1] = (PortConstraint) dp.get(fromLeft);
      }
    };

    new PortConstraintStage(next).doLayout(g);

    assertEquals(1, seen[0].getSide()); // top, facing the source above
    assertEquals(true, seen[0].isStrong());
    assertSame(bottom, seen[1]); // not an any-side constraint: taken from the graph's provider
    // After the run the stage's substitute is gone and the original map object is registered
    // again.
    assertSame(constraints, g.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY));
  }
}
