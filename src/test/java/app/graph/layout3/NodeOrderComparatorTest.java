/*
 * Checks NodeOrderComparator, which reads per-node and per-edge arrays from a LayoutState. An edge
 * with a tag sorts before an untagged one whatever its target, and between untagged edges the
 * group of the target node decides.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class NodeOrderComparatorTest {

  @Test
  void taggedEdgesComeFirstThenTargetGroupsDecide() {
    LayoutGraph g = new LayoutGraph();
    Node2 s = g.createNode(), t1 = g.createNode(), t2 = g.createNode();
    Edge e1 = g.createEdge(s, t1);
    Edge e2 = g.createEdge(s, t2);
    LayoutState state = new LayoutState();
    // Indexed by node: s gets group 0, t1 gets group 5 and t2 gets group 3, so untagged e1 sorts
    // after e2.
    state.nodeGroups = new int[] {0, 5, 3};
    state.edgeGroups = new int[2];
    state.edgeTags = new int[] {2, 0};
    state.edgeOrders = new int[2];
    state.edgeSeqs = new int[2];
    NodeOrderComparator cmp = new NodeOrderComparator(state);

    assertEquals(-1, cmp.compare(e1, e2)); // the tagged edge first, whatever its target group

    state.edgeTags[0] = 0;
    assertEquals(1, cmp.compare(e1, e2)); // untagged: target group 5 after 3
  }
}
