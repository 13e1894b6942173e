package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeMap;
import app.graph.layout3.layout4.GroupingSupport;
import app.labels.LayoutGraph;
import app.util.DataProviders;
import org.junit.jupiter.api.Test;

class RankLayoutTest {
  private final LayoutGraph g = new LayoutGraph();
  private final Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();

  /** Ranks the diamond a→b, a→c, b→d, c→d; group is the only group node (may be null). */
  private NodeMap rank(RankLayout layout, Node2 group) {
    g.createEdge(a, b);
    g.createEdge(a, c);
    g.createEdge(b, d);
    g.createEdge(c, d);
    GroupingSupport support = n -> n == group;
    g.addDataProvider("groupingSupport", DataProviders.constant(support));
    NodeMap order = g.createNodeMap();
    int layers = layout.computeLayout(g, order, new EdgeList());
    // d is the deepest node, so the layers are its rank and those above it
    assertEquals(order.getInt(d) + 1, layers);
    return order;
  }

  @Test
  void computeLayoutRanksEachNodeBelowItsPredecessors() {
    NodeMap order = rank(new RankLayout(), null);
    assertEquals(0, order.getInt(a));
    assertEquals(1, order.getInt(b));
    assertEquals(1, order.getInt(c));
    assertEquals(2, order.getInt(d));
    // the temporary root is gone again
    assertEquals(4, g.nodeCount());
    assertEquals(4, g.edgeCount());
  }

  @Test
  void stoppedLayoutUsesLongestPaths() {
    RankLayout layout = new RankLayout();
    layout.setStopped(true);
    NodeMap order = rank(layout, null);
    assertEquals(0, order.getInt(a));
    assertEquals(1, order.getInt(c));
    assertEquals(2, order.getInt(d));
  }

  @Test
  void groupNodesDoNotTakeARank() {
    Node2 group = g.createNode();
    g.createEdge(group, a);
    NodeMap order = rank(new RankLayout(), group);
    // hidden while ranking, the group above a does not push a down
    assertEquals(0, order.getInt(a));
    assertEquals(2, order.getInt(d));
    assertTrue(g.contains(group));
    assertEquals(5, g.edgeCount());
    // repeated passes keep the group hidden to the end as well
    RankLayout layout = new RankLayout();
    layout.setPrimary(false);
    order = g.createNodeMap();
    layout.computeLayout(g, order, new EdgeList());
    assertNull(order.get(group));
    assertEquals(0, order.getInt(a));
  }

  @Test
  void repeatedPassesRankFromZeroAlongTheEdges() {
    // created against the edges: d is the source and a the sink
    g.createEdge(d, b);
    g.createEdge(d, c);
    g.createEdge(b, a);
    g.createEdge(c, a);
    g.addDataProvider("groupingSupport", DataProviders.constant((GroupingSupport) n -> false));
    RankLayout layout = new RankLayout();
    layout.setPrimary(false);
    NodeMap order = g.createNodeMap();
    layout.computeLayout(g, order, new EdgeList());
    assertEquals(0, order.getInt(d));
    assertEquals(2, order.getInt(a));
  }

  @Test
  void graphWithFewerEdgesThanNodesIsRanked() {
    g.createEdge(a, b);
    g.addDataProvider("groupingSupport", DataProviders.constant((GroupingSupport) n -> false));
    NodeMap order = g.createNodeMap();
    new RankLayout().computeLayout(g, order, new EdgeList());
    assertEquals(order.getInt(a) + 1, order.getInt(b));
  }
}
