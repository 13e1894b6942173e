package layout.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.group.GroupKeys;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GroupLayerLayouterTest {
  private final LayoutGraph graph = new LayoutGraph();
  private final List<Integer> visibleCounts = new ArrayList<>();

  /** Places the visible nodes in a row, 20 apart, starting at x = 100 times their number. */
  private final Layouter row = new Layouter() {
    public boolean canLayout(LayoutGraph g) { return true; }
    public void doLayout(LayoutGraph g) {
      visibleCounts.add(g.nodeCount());
      double x = 100 * g.nodeCount();
      for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
        g.setLocation(nc.node(), x, 0);
        x += g.getWidth(nc.node()) + 20;
      }
    }
  };

  private Node2 node(Node2 parent, boolean group) {
    Node2 n = graph.createNode();
    graph.setSize(n, 30, 30);
    ((NodeMap) graph.getDataProvider(GroupKeys.NODE_ID_KEY)).set(n, n);
    ((NodeMap) graph.getDataProvider(GroupKeys.PARENT_ID_KEY)).set(n, parent);
    ((NodeMap) graph.getDataProvider(GroupKeys.GROUP_KEY)).set(n, group);
    return n;
  }

  GroupLayerLayouterTest() {
    graph.addDataProvider(GroupKeys.NODE_ID_KEY, graph.createNodeMap());
    graph.addDataProvider(GroupKeys.PARENT_ID_KEY, graph.createNodeMap());
    graph.addDataProvider(GroupKeys.GROUP_KEY, graph.createNodeMap());
  }

  @Test
  void allNodesFormOneLevel() {
    Node2 g = node(null, true);
    Node2 c = node(g, false);
    Node2 d = node(null, false);
    graph.createEdge(c, d);
    new GroupLayerLayouter(row).doLayout(graph);
    assertEquals(List.of(3), visibleCounts);
    assertEquals(3, graph.nodeCount());
    assertEquals(1, graph.edgeCount());
    assertEquals(0, graph.levels().getInt(c));
    assertEquals(350, graph.getX(c));
  }

  @Test
  void eachNestedGroupGetsALevelAndHoldsItsChildren() {
    Node2 g1 = node(null, true);
    Node2 a = node(g1, false);
    Node2 g3 = node(g1, true);
    Node2 d = node(g3, false);
    new GroupLayerLayouter(row).doLayout(graph);
    // level 0: d; level 1: a and g3; level 2: g1
    assertEquals(List.of(1, 2, 1), visibleCounts);
    // g1 holds a at 200 and g3 at 250, then moves to 100 and takes them along
    assertEquals(80, graph.getWidth(g1));
    assertEquals(150, graph.getX(g3));
    assertEquals(150, graph.getX(d));
  }

  @Test
  void groupIsSnappedToTheGrid() {
    Node2 g = node(null, true);
    node(g, false);
    GroupLayerLayouter layouter = new GroupLayerLayouter(row);
    layouter.setSpacing(10);
    layouter.doLayout(graph);
    // the child at 100 by 0, 30 by 30, centred at 115,15: g grows to 40 by 40 to centre at 120,20
    assertEquals(40, graph.getWidth(g));
    assertEquals(40, graph.getHeight(g));
  }

  @Test
  void lowerLevelIsSizedAndMovedIntoItsGroup() {
    Node2 g = node(null, true);
    Node2 c1 = node(g, false);
    Node2 c2 = node(g, false);
    Node2 o = node(null, false);
    Node2 p = node(null, false);
    graph.createEdge(c1, c2);
    graph.createEdge(g, o);
    // the children of g on level 0, the rest on level 1
    GroupLayerLayouter layouter = new GroupLayerLayouter(row) {
      protected int countLevels(LayoutGraph graph, NodeMap data) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
          data.setInt(nc.node(), nc.node() == c1 || nc.node() == c2 ? 0 : 1);
        }
        return 2;
      }
    };
    layouter.doLayout(graph);

    assertEquals(List.of(2, 3), visibleCounts);
    // level 0: c1 at 200, c2 at 250; g gets their size, 80 by 30
    assertEquals(80, graph.getWidth(g));
    assertEquals(30, graph.getHeight(g));
    // level 1: g at 300; level 0 is moved by 100 into g
    assertEquals(300, graph.getX(g));
    assertEquals(300, graph.getX(c1));
    assertEquals(350, graph.getX(c2));
    assertEquals(5, graph.nodeCount());
    assertEquals(2, graph.edgeCount());
    assertEquals(1, graph.levels().getInt(p));
  }
}
