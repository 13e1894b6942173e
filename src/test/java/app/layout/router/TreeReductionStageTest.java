/*
 * Tests TreeReductionStage, which shows its next stage only a tree of the graph and restores the
 * hidden edges afterwards. Edges left out of the tree, or marked by the caller, are routed by the
 * delegate from createDelegate. Each test plugs in a stub Layouter that records into a one-element
 * array what the core graph looks like. It then checks the restored graph and the bends. Cases
 * cover the tree choice, caller marks, ties between group members, and self-loops and second
 * components.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import org.junit.jupiter.api.Test;

class TreeReductionStageTest {

  @Test
  void nonTreeEdgesAreHiddenFromTheCoreAndRoutedAfterwards() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    Edge ab = g.createEdge(a, b);
    Edge ac = g.createEdge(a, c);
    Edge bc = g.createEdge(b, c);
    // ab and bc each get one bend, so the test can tell which edge was routed: routing clears the
    // bend, and an edge kept in the tree keeps it.
    g.getEdgeLayout(ab).addPoint(5, 5);
    g.getEdgeLayout(bc).addPoint(5, 5);
    boolean[] coreSawTree = new boolean[1];
    TreeReductionStage stage = new TreeReductionStage();
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        // In the triangle ab, ac, bc the kept tree is ab and ac, so bc, which closes the cycle,
        // must be missing here.
        coreSawTree[0] = graph.edgeCount() == 2 && graph.contains(ab) && graph.contains(ac);
      }
    });
    // The assertions on bends rely on this delegate straightening the hidden edge bc.
    stage.setDelegate(stage.createDelegate());

    stage.doLayout(g);

    assertTrue(coreSawTree[0]);
    // All three original edges are back once the core returns.
    assertEquals(3, g.edgeCount());
    // only the edge left out of the spanning tree was routed, as a straight line
    assertEquals(0, g.getEdgeLayout(bc).pointCount());
    assertEquals(1, g.getEdgeLayout(ab).pointCount());
  }

  @Test
  void edgesMarkedByTheCallerAreRoutedToo() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode();
    Edge ab = g.createEdge(a, b);
    g.getEdgeLayout(ab).addPoint(5, 5);
    app.base.EdgeMap marks = g.createEdgeMap();
    marks.setBool(ab, true);
    // The caller's mark under nonTreeEdgesKey hides ab even though it is the only edge that could
    // join a and b into a tree.
    g.addDataProvider(TreeReductionStage.nonTreeEdgesKey, marks);
    boolean[] coreSawEdge = new boolean[1];
    TreeReductionStage stage = new TreeReductionStage();
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        coreSawEdge[0] = graph.contains(ab);
      }
    });
    stage.setDelegate(stage.createDelegate());

    stage.doLayout(g);

    assertFalse(coreSawEdge[0]);
    assertTrue(g.contains(ab));
    // The bend is gone, so ab went through the delegate like any non-tree edge.
    assertEquals(0, g.getEdgeLayout(ab).pointCount());
  }

  @Test
  void membersOfAGroupAreTiedTogetherDuringTheCoreLayout() {
    LayoutGraph g = new LayoutGraph();
    // No edges exist at the start. isGroup marks `group`, and u and v name its id "G" as their
    // parent. Any edge the core sees must therefore be one the stage adds.
    Node2 group = g.createNode(), u = g.createNode(), v = g.createNode();
    app.base.NodeMap isGroup = g.createNodeMap();
    app.base.NodeMap ids = g.createNodeMap();
    app.base.NodeMap parents = g.createNodeMap();
    isGroup.setBool(group, true);
    ids.set(group, "G");
    ids.set(u, "u");
    ids.set(v, "v");
    parents.set(u, "G");
    parents.set(v, "G");
    g.addDataProvider(app.labels.group.GroupKeys.GROUP_KEY, isGroup);
    g.addDataProvider(app.labels.group.GroupKeys.NODE_ID_KEY, ids);
    g.addDataProvider(app.labels.group.GroupKeys.PARENT_ID_KEY, parents);
    boolean[] coreSawTie = new boolean[1];
    TreeReductionStage stage = new TreeReductionStage();
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        // A node count of 3 shows the group node stays in the core graph. The tie may run in
        // either direction between u and v.
        coreSawTie[0] = graph.edgeCount() == 1 && graph.nodeCount() == 3
            && (u.getEdgeTo(v) != null || v.getEdgeTo(u) != null);
      }
    });

    stage.doLayout(g);

    assertTrue(coreSawTie[0]);
    // The temporary tie is removed afterwards, leaving the original zero edges.
    assertEquals(0, g.edgeCount());
  }

  @Test
  void selfLoopsAndEdgesOfOtherComponentsComeBackAfterTheCore() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
    // a has a self-loop and the edge to b, while c and d form a separate two-edge cycle.
    Edge loop = g.createEdge(a, a);
    Edge ab = g.createEdge(a, b);
    Edge cd = g.createEdge(c, d);
    Edge dc = g.createEdge(d, c);
    int[] coreEdges = new int[1];
    TreeReductionStage stage = new TreeReductionStage();
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        coreEdges[0] = graph.edgeCount();
      }
    });

    stage.doLayout(g);

    // A tree can hold ab and only one of cd and dc, so the loop and the other c-d edge are the two
    // hidden ones.
    assertEquals(2, coreEdges[0]);
    assertEquals(4, g.edgeCount());
    // The same Edge objects come back, not new edges between the same nodes.
    assertTrue(g.contains(loop) && g.contains(ab) && g.contains(cd) && g.contains(dc));
  }
}
