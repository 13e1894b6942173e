/*
 * Checks that FixedFirstComparator puts edges with a strong target port constraint, read from the
 * graph's TARGET_PORT_CONSTRAINT_KEY provider, before edges whose constraint is weak or missing.
 * It also checks that when neither edge counts as fixed, the ordering falls back to the comparator
 * passed in.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;
import app.util.Maps;
import java.util.Comparator;
import org.junit.jupiter.api.Test;

class FixedFirstComparatorTest {

  @Test
  void edgesWithStrongTargetConstraintsComeFirst() {
    LayoutGraph g = new LayoutGraph();
    Node2 s = g.createNode(), t = g.createNode();
    Edge weak = g.createEdge(s, t);
    Edge strong = g.createEdge(s, t);
    Edge none = g.createEdge(s, t);
    EdgeMap constraints = Maps.createEdgeMap();
    constraints.set(weak, PortConstraint.create((byte) 1, false));
    constraints.set(strong, PortConstraint.create((byte) 1, true));
    g.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, constraints);
    // Both comparators order by edge index, so weak (index 0) sorts before none (index 2), which
    // gives the -1 in the last assertion.
    Comparator byIndex = (a, b) -> Integer.compare(((Edge) a).index(), ((Edge) b).index());
    FixedFirstComparator cmp = new FixedFirstComparator(new MarkedGraph(g), byIndex, byIndex);

    assertEquals(1, cmp.compare(weak, strong));
    assertEquals(-1, cmp.compare(strong, none));
    assertEquals(-1, cmp.compare(weak, none)); // neither fixed: the default comparator decides
  }
}
