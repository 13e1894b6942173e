/*
 * Tests the stage pipeline of MultiStageLayouter through RowLayouter, whose core puts nodes in a
 * row 100 apart and logs "core". Each LogStage logs its name before delegating to the next stage,
 * so one shared log records the order in which stages are entered. The tests check that order and
 * how the enable flags drop stages. They also check that grouping hides group nodes from the core
 * and puts the group around its children afterwards, and that a label keeps its model's placement
 * under an orientation. Finally they cover rejection of zero-size nodes and that
 * createLayoutContext returns results without changing the graph.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.geom.LayoutPoint;
import app.labels.group.GroupKeys;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class MultiStageLayouterTest {

  /** A caller's layouter: its core puts the nodes it sees in a row, 100 apart, and logs. */
  static class RowLayouter extends MultiStageLayouter {
    /**
     * The tests hand this same list to each LogStage, so stage entries and the core entry
     * interleave in one order.
     */
    final List log = new ArrayList();
    /**
     * Becomes true if any node the core visits has its flag set under GroupKeys.GROUP_KEY. The
     * grouping test expects false.
     */
    boolean sawGroup;

    protected void runLayout(LayoutGraph graph) {
      log.add("core");
      DataProvider groups = graph.getDataProvider(GroupKeys.GROUP_KEY);
      int i = 0;
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        // The provider may be absent when grouping is not set up, which is why null is checked
        // first.
        sawGroup |= groups != null && groups.getBool(nc.node());
        graph.setLocation(nc.node(), 100 * i++, 0);
      }
    }

    protected boolean isApplicable(LayoutGraph graph) {
      return true;
    }
  }

  static class LogStage extends ChainedStage {
    final String name;
    final List log;

    LogStage(String name, List log) {
      this.name = name;
      this.log = log;
    }

    /**
     * Both methods delegate to the next stage. doLayout logs before delegating, so a stage's name
     * precedes everything it wraps.
     */
    public boolean canLayout(LayoutGraph graph) {
      return canNextLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
      log.add(name);
      doNextLayout(graph);
    }
  }

  private static LayoutGraph sizedGraph(int nodes) {
    LayoutGraph g = new LayoutGraph();
    for (int i = 0; i < nodes; i++) {
      g.setSize(g.createNode(), 30, 20);
    }
    return g;
  }

  @Test
  void enabledStagesRunOnceInDocumentedOrder() {
    RowLayouter layouter = new RowLayouter();
    List log = layouter.log;
    layouter.setEdgeStage(new LogStage("edge", log));
    layouter.setGroupStage(new LogStage("group", log));
    layouter.setBendStage(new LogStage("bend", log));
    layouter.setCompactionStage(new LogStage("compaction", log));
    layouter.setOrientationStage(new LogStage("orientation", log));
    layouter.setPortStage(new LogStage("port", log));
    layouter.setLabelStage(new LogStage("label", log));
    layouter.addPreStage(new LogStage("A", log));
    layouter.addPreStage(new LogStage("B", log));
    layouter.addPostStage(new LogStage("C", log));
    layouter.addPostStage(new LogStage("D", log));
    layouter.setGroupsEnabled(true);
    layouter.setCompactionEnabled(true);

    layouter.doLayout(sizedGraph(1));
    assertEquals(Arrays.asList("B", "A", "edge", "group", "bend", "compaction", "orientation",
        "port", "label", "C", "D", "core"), log);

    // disabled stages are left out
    log.clear();
    // Turning off ports and compaction removes only "port" and "compaction". Groups stay enabled
    // from the first run.
    layouter.setPortsEnabled(false);
    layouter.setCompactionEnabled(false);
    layouter.doLayout(sizedGraph(1));
    assertEquals(Arrays.asList("B", "A", "edge", "group", "bend", "orientation", "label", "C",
        "D", "core"), log);
  }

  /**
   * Group, a, b, outside: the group is drawn around a and b; an edge a to b with a bend, an edge
   * group to outside.
   */
  private static Node2[] groupedGraph() {
    LayoutGraph g = new LayoutGraph();
    Node2 group = g.createNode();
    Node2 a = g.createNode();
    Node2 b = g.createNode();
    Node2 outside = g.createNode();
    g.setSize(group, 200, 100);
    for (Node2 n : new Node2[] {a, b, outside}) {
      g.setSize(n, 30, 20);
    }
    g.setLocation(a, 10, 10);
    g.setLocation(b, 100, 10);
    g.setLocation(outside, 300, 10);
    Edge ab = g.createEdge(a, b);
    g.getEdgeLayout(ab).addPoint(50, 200);
    g.createEdge(group, outside);
    NodeMap flags = g.createNodeMap();
    NodeMap ids = g.createNodeMap();
    NodeMap parents = g.createNodeMap();
    flags.setBool(group, true);
    ids.set(group, "g");
    parents.set(a, "g");
    parents.set(b, "g");
    // The three providers link the children to the group through the id string "g". This data, not
    // the group's geometry, tells the layouter which nodes belong inside.
    g.addDataProvider(GroupKeys.GROUP_KEY, flags);
    g.addDataProvider(GroupKeys.NODE_ID_KEY, ids);
    g.addDataProvider(GroupKeys.PARENT_ID_KEY, parents);
    return new Node2[] {group, a, b, outside};
  }

  private static void assertAroundChildren(Node2[] n) {
    // Checks that the group's box strictly contains both children and that the outside node, taken
    // as 30 wide, lies wholly left or right of it.
    LayoutGraph g = (LayoutGraph) n[0].getGraph();
    Node2 group = n[0];
    double left = g.getX(group);
    double top = g.getY(group);
    double right = left + g.getWidth(group);
    double bottom = top + g.getHeight(group);
    for (Node2 child : new Node2[] {n[1], n[2]}) {
      assertTrue(left < g.getX(child) && g.getX(child) + g.getWidth(child) < right);
      assertTrue(top < g.getY(child) && g.getY(child) + g.getHeight(child) < bottom);
    }
    assertTrue(g.getX(n[3]) >= right || g.getX(n[3]) + 30 <= left);
  }

  @Test
  void withAllSevenStagesGroupEndsAroundItsChildren() {
    Node2[] n = groupedGraph();
    LayoutGraph g = (LayoutGraph) n[0].getGraph();
    // the group starts away from its children: the grouping providers give the children
    g.setLocation(n[0], 500, 500);
    g.setSize(n[0], 10, 10);
    RowLayouter layouter = new RowLayouter();
    layouter.setGroupsEnabled(true);
    layouter.setCompactionEnabled(true);
    layouter.doLayout(g);

    assertFalse(layouter.sawGroup);
    assertEquals(4, g.nodeCount());
    assertEquals(2, g.edgeCount());
    // the core's row, 100 apart, was compacted: bands of 70 closed to 20
    assertEquals(g.getX(n[1]) + 50, g.getX(n[2]), 1e-9);
    assertAroundChildren(n);
  }

  @Test
  void labelPlacedInsideTheOrientationStageSitsWhereItsModelPutsIt() {
    // With orientation value 1 set, the label stage still leaves the label where its side model
    // puts it. The width stays 20 and the parameter stays ABOVE.
    LayoutGraph g = sizedGraph(1);
    NodeLabelLayoutData label = EdgeLayoutStageTest.labelAbove(g, g.firstNode());
    RowLayouter layouter = new RowLayouter();
    layouter.setLabelStage(EdgeLayoutStageTest.keepingNodeLabels());
    layouter.setLayoutOrientation((byte) 1);
    layouter.doLayout(g);

    // centred above the 30 by 20 node at (0, 0), 4 away
    assertEquals(new LayoutPoint(5, -4), label.getLabelBounds().getAnchor());
    assertEquals(20, label.getLabelBounds().getWidth());
    assertEquals(SideLabelModel.ABOVE, label.getParameter());
  }

  @Test
  void zeroSizeNodeThrows() {
    // The second node has width 0, so doLayout throws IllegalArgumentException and canLayout
    // returns false. The empty log shows the core never ran, so the check happens before any
    // layout.
    LayoutGraph g = sizedGraph(1);
    g.setSize(g.createNode(), 0, 10);
    RowLayouter layouter = new RowLayouter();

    assertThrows(IllegalArgumentException.class, () -> layouter.doLayout(g));
    assertFalse(layouter.canLayout(g));
    assertTrue(layouter.log.isEmpty());
  }

  @Test
  void createLayoutContextReturnsStoreAndLeavesGraphUnchanged() {
    // Both nodes start at (7, 7). The returned store holds the core's row positions 0 and 100,
    // while the graph keeps its coordinates and node count.
    LayoutGraph g = sizedGraph(2);
    Node2 first = g.firstNode();
    Node2 second = g.nodeArray()[1];
    g.setLocation(first, 7, 7);
    g.setLocation(second, 7, 7);

    LabelLayoutProvider result = new RowLayouter().createLayoutContext(g);

    assertTrue(result instanceof LayoutStore);
    assertEquals(0, result.getNodeContext(first).getX());
    assertEquals(100, result.getNodeContext(second).getX());
    assertEquals(7, g.getX(first));
    assertEquals(7, g.getX(second));
    assertEquals(2, g.nodeCount());
  }
}
