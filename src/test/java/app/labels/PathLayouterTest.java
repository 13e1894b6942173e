/*
 * Tests PathLayouter routing edges under source port constraints provided under
 * PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY. The first test expects the same result whether or
 * not selection-only mode is on. The second marks a source node as a group's child and checks that
 * only the part of the route inside the group is redone. The node helper creates a node with a
 * given size and location.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.group.GroupKeys;
import app.util.Maps;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PathLayouterTest {

  @Test
  void weakTopConstraintPutsSourceOnTopBorder() {
    // There is no group here, and both modes must give the same ends.
    for (boolean selectionOnly : new boolean[] {false, true}) {
      LayoutGraph g = new LayoutGraph();
      Node2 s = node(g, 0, 0, 40, 20);
      Node2 t = node(g, 100, 100, 40, 20);
      Edge e = g.createEdge(s, t);
      DataMap constraints = Maps.createDataMap();
      // A weak constraint (false) with side value 1 moves the source end to the top centre of the
      // 40x20 node at the origin, (20, 0). The target keeps its centre (120, 110).
      constraints.set(e, PortConstraint.create((byte) 1, false));
      g.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, constraints);

      PathLayouter layouter = new PathLayouter(null);
      layouter.setSelectionOnly(selectionOnly);
      layouter.doLayout(g);

      assertEquals(new LayoutPoint(20, 0), g.getSourcePoint(e));
      assertEquals(new LayoutPoint(120, 110), g.getTargetPoint(e));
    }
  }

  @Test
  void selectionOnlyReroutesThePartInsideTheGroup() {
    LayoutGraph g = new LayoutGraph();
    Node2 group = node(g, 0, 0, 200, 200);
    Node2 s = node(g, 30, 140, 40, 20);
    Node2 t = node(g, 300, -150, 40, 20);
    Edge e = g.createEdge(s, t);
    g.getEdgeLayout(e).addPoint(50, 100);
    g.getEdgeLayout(e).addPoint(150, 40);
    DataMap groups = Maps.createDataMap();
    groups.set(group, true);
    DataMap ids = Maps.createDataMap();
    ids.set(group, "g");
    DataMap parents = Maps.createDataMap();
    parents.set(s, "g");
    g.addDataProvider(GroupKeys.GROUP_KEY, groups);
    g.addDataProvider(GroupKeys.NODE_ID_KEY, ids);
    g.addDataProvider(GroupKeys.PARENT_ID_KEY, parents);
    DataMap constraints = Maps.createDataMap();
    constraints.set(e, PortConstraint.create((byte) 8, false));
    g.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, constraints);

    PathLayouter layouter = new PathLayouter();
    layouter.setSelectionOnly(true);
    layouter.doLayout(g);

    // The route now starts at the left border of s, runs orthogonally to where the old route
    // left the group (top border, x 187.778) and from there on as before.
    assertEquals(3, g.nodeCount());
    assertEquals(1, g.edgeCount());
    assertEquals(new LayoutPoint(30, 150), g.getSourcePoint(e));
    assertEquals(Arrays.asList(new LayoutPoint(108.889, 150), new LayoutPoint(108.889, 0),
        new LayoutPoint(187.778, 0)), g.getPointList(e));
    assertEquals(new LayoutPoint(320, -140), g.getTargetPoint(e));
  }

  private static Node2 node(LayoutGraph g, double x, double y, double w, double h) {
    Node2 n = g.createNode();
    g.setSize(n, w, h);
    g.setLocation(n, x, y);
    return n;
  }
}
