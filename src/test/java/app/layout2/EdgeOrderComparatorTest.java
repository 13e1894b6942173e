/*
 * Tests EdgeOrderComparator, which orders the edges entering one node by each edge's target port
 * constraint and target point. The helper edge() gives every edge its own source 200 above and
 * sets the target point explicitly. The constraints are registered under
 * TARGET_PORT_CONSTRAINT_KEY. The first test expects left-marked edges first, then unconstrained
 * ones, then right-marked ones. The second expects top-marked and unconstrained edges to
 * interleave by x.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;
import app.util.Maps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class EdgeOrderComparatorTest {

  @Test
  void leftPortsFirstRightPortsLastOthersByTargetX() {
    LayoutGraph graph = new LayoutGraph();
    Node2 target = graph.createNode();
    graph.setSize(target, 100, 100);
    // The left pair ends at x 0 with y 80 and 20, the right pair at x 100, and `middle` at (50, 0)
    // with no constraint.
    Edge leftLow = edge(graph, target, 0, 80);
    Edge leftHigh = edge(graph, target, 0, 20);
    Edge middle = edge(graph, target, 50, 0);
    Edge rightHigh = edge(graph, target, 100, 20);
    Edge rightLow = edge(graph, target, 100, 80);
    EdgeMap sides = Maps.createEdgeMap();
    sides.set(leftLow, PortConstraint.create((byte) 8, true));
    sides.set(leftHigh, PortConstraint.create((byte) 8, true));
    sides.set(rightHigh, PortConstraint.create((byte) 4, true));
    sides.set(rightLow, PortConstraint.create((byte) 4, true));
    graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, sides);

    // The input is shuffled, so the expected order must come from the comparator and not from the
    // creation order.
    List edges = new ArrayList(Arrays.asList(rightHigh, middle, leftLow, rightLow, leftHigh));
    edges.sort(new EdgeOrderComparator());

    // left side top to bottom, then the unmarked edge, then right side bottom to top
    assertEquals(Arrays.asList(leftHigh, leftLow, middle, rightLow, rightHigh), edges);
  }

  @Test
  void unmarkedAndTopEdgesMixedGoByTargetX() {
    LayoutGraph graph = new LayoutGraph();
    Node2 target = graph.createNode();
    graph.setSize(target, 100, 100);
    Edge left = edge(graph, target, 0, 0);
    Edge top = edge(graph, target, 50, 0);
    Edge right = edge(graph, target, 100, 0);
    EdgeMap sides = Maps.createEdgeMap();
    // Only `top` has a constraint, yet at x 50 it must land between the unconstrained edges at x 0
    // and x 100.
    sides.set(top, PortConstraint.create((byte) 1, true));
    graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, sides);

    List edges = new ArrayList(Arrays.asList(top, right, left));
    edges.sort(new EdgeOrderComparator());

    assertEquals(Arrays.asList(left, top, right), edges);
  }

  private static Edge edge(LayoutGraph graph, Node2 target, double x, double y) {
    Node2 source = graph.createNode();
    graph.setSize(source, 10, 10);
    // The source shares the target point's x and sits at y -200, above the target.
    graph.setLocation(source, x, -200);
    Edge e = graph.createEdge(source, target);
    // The comparator's x and y ordering depends on these explicit target points.
    graph.setTargetPoint(e, new LayoutPoint(x, y));
    return e;
  }
}
