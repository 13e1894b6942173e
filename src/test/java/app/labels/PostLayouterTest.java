/*
 * Tests runWithOverride on WrappedLayouter and DefaultLabelLayouter. The fixture has three 40x20
 * nodes and two edges from a, and marks only a to b. The routers must route only the marked edge
 * orthogonally and restore node count and positions. Any provider replaced for the run must be
 * back afterwards, or absent if there was none. recorder wraps a callback as a Layouter; installed
 * as the second stage, it observes the graph while the run is in progress.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.group.GroupKeys;
import app.util.Maps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class PostLayouterTest {

  /**
   * JUnit builds a new instance for each test, so every test starts from this unrouted graph and
   * these marks.
   */
  LayoutGraph g = new LayoutGraph();
  Node2 a = node(0, 0);
  Node2 b = node(200, 100);
  Node2 c = node(100, 200);
  Edge marked = g.createEdge(a, b);
  Edge other = g.createEdge(a, c);
  DataMap marks = Maps.createDataMap();

  PostLayouterTest() {
    // Only the a to b edge is marked; the a to c edge must keep an empty bend list in each routing
    // test.
    marks.set(marked, true);
  }

  @Test
  void wrappedLayouterRoutesTheMarkedEdgeAndRestoresItsKey() {
    WrappedLayouter layouter = new WrappedLayouter();
    DataProvider old = Maps.createDataMap();
    g.addDataProvider(layouter.getKey(), old);

    // The caller's provider under the layouter's key must be the same object after the run.
    layouter.runWithOverride(g, null, marks);

    // centres (20,10) -> (220,110): horizontal first, middle segment half-way
    assertEquals(Arrays.asList(new LayoutPoint(120, 10), new LayoutPoint(120, 110)), g.getPointList(marked));
    assertTrue(g.getPointList(other).isEmpty());
    assertEquals(3, g.nodeCount());
    assertEquals(new LayoutPoint(0, 0), g.getLocation(a));
    assertSame(old, g.getDataProvider(layouter.getKey()));
  }

  @Test
  void defaultLabelLayouterRoutesTheMarkedEdgeInsideBarriers() {
    DataProvider selection = Maps.createDataMap();
    g.addDataProvider(GroupKeys.SELECTION_KEY, selection);
    List<Integer> nodeCounts = new ArrayList<>();
    DefaultLabelLayouter layouter = new DefaultLabelLayouter();
    layouter.setEnabled(true);
    layouter.setDistance(0.5);
    layouter.getLayouter().setSecondStage(recorder(() -> nodeCounts.add(g.nodeCount())));

    layouter.runWithOverride(g, null, marks);

    // vertical first, middle segment at 0.75 of the way
    assertEquals(Arrays.asList(new LayoutPoint(20, 85), new LayoutPoint(220, 85)), g.getPointList(marked));
    assertTrue(g.getPointList(other).isEmpty());
    assertEquals(Arrays.asList(7), nodeCounts);
    assertEquals(3, g.nodeCount());
    assertEquals(new LayoutPoint(200, 100), g.getLocation(b));
    assertNull(g.getDataProvider(Layouter.DEFAULT_KEY));
    assertSame(selection, g.getDataProvider(GroupKeys.SELECTION_KEY));
  }

  @Test
  void enabledDefaultLabelLayouterPutsBackTheProviderUnderItsModelKey() {
    DataProvider old = Maps.createDataMap();
    g.addDataProvider(Layouter.DEFAULT_KEY, old);
    DefaultLabelLayouter layouter = new DefaultLabelLayouter();
    layouter.setEnabled(true);

    layouter.runWithOverride(g, null, marks);

    assertSame(old, g.getDataProvider(Layouter.DEFAULT_KEY));
  }

  @Test
  void unmarkedEdgesGetPortConstraintsForTheirCurrentSides() {
    DataMap callerConstraints = Maps.createDataMap();
    PortConstraint callers = PortConstraint.create((byte) 0, true);
    callerConstraints.set(marked, callers);
    g.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, callerConstraints);
    g.setSourcePointRel(other, new LayoutPoint(0, 10));
    g.setTargetPointRel(other, new LayoutPoint(0, -10));
    List<Object> seen = new ArrayList<>();
    DefaultLabelLayouter layouter = new DefaultLabelLayouter();
    layouter.getLayouter().setSecondStage(recorder(() -> {
      DataProvider source = g.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
      DataProvider target = g.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
      seen.addAll(Arrays.asList(source.get(marked), target.get(marked), source.get(other), target.get(other)));
    }));

    layouter.runWithOverride(g, null, marks);

    assertSame(callers, seen.get(0));
    assertNull(seen.get(1));
    assertEquals(2, ((PortConstraint) seen.get(2)).getSide());
    assertEquals(1, ((PortConstraint) seen.get(3)).getSide());
    assertSame(callerConstraints, g.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY));
    assertNull(g.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY));
  }

  @Test
  void routesEnterThroughTheSideTheirEndLiesOn() {
    g.setTargetPointRel(marked, new LayoutPoint(-20, 0));

    new DefaultLabelLayouter().runWithOverride(g, null, Maps.createDataMap());

    // from a's centre (any side) into b's left side at (200,110)
    assertEquals(Arrays.asList(new LayoutPoint(20, 110)), g.getPointList(marked));
  }

  /**
   * Lets a test run code at the point where the layouter calls its second stage.
   */
  private static Layouter recorder(Runnable action) {
    return new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        action.run();
      }
    };
  }

  private Node2 node(double x, double y) {
    Node2 n = g.createNode();
    g.setSize(n, 40, 20);
    g.setLocation(n, x, y);
    return n;
  }
}
