/*
 * Tests EdgeRouteBuilder on two groups, each with two parents and one shared child. While the
 * builder is active it wraps the port-group provider and keeps answering with the caller's values.
 * release puts the graph back to its original node and edge counts and restores the caller's
 * provider.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataMap;
import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.layout.group.GroupingKeys;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class EdgeRouteBuilderTest {

  /** Two groups: a and b share the child c, d and e share the child f; none has a parent. */
  private static Node2[] twoGroups(LayoutGraph g) {
    Node2[] n = new Node2[6];
    for (int i = 0; i < n.length; i++) {
      n[i] = g.createNode();
    }
    g.createEdge(n[0], n[2]);
    g.createEdge(n[1], n[2]);
    g.createEdge(n[3], n[5]);
    g.createEdge(n[4], n[5]);
    return n;
  }

  @Test
  void releaseRemovesTheRootOfEveryGroupAndRestoresThePortGroups() {
    LayoutGraph g = new LayoutGraph();
    Node2[] n = twoGroups(g);
    NodeMap portGroups = g.createNodeMap();
    portGroups.set(n[0], "p");
    g.addDataProvider(GroupingKeys.PORT_GROUP_KEY, portGroups);

    // Right after construction the wrapped provider still answers "p" for n[0].
    EdgeRouteBuilder builder = new EdgeRouteBuilder(g);
    assertEquals("p", g.getDataProvider(GroupingKeys.PORT_GROUP_KEY).get(n[0]));
    builder.release(g);

    // 6 nodes and 4 edges are what twoGroups built, so everything the builder added is gone after
    // release.
    assertEquals(6, g.nodeCount());
    assertEquals(4, g.edgeCount());
    assertSame(portGroups, g.getDataProvider(GroupingKeys.PORT_GROUP_KEY));
  }

  @Test
  void routeEdgeLeavesNodesWithoutAMarkedParentAlone() {
    LayoutGraph g = new LayoutGraph();
    Node2[] n = twoGroups(g);
    Node2 single = g.createNode(), child = g.createNode();
    g.createEdge(single, child);
    EdgeRouteBuilder builder = new EdgeRouteBuilder(g);
    DataMap result = Maps.createDataMap();

    // single has no in-edge; the representative n[0] hangs below the new root only
    builder.routeEdge(new NodeRouting(single), (byte) 0, 10, null, null, result);
    // single has no in-edge; n[0] hangs only below the root the builder adds, so neither is
    // treated as having a marked parent.
    builder.routeEdge(new NodeRouting(n[0]), (byte) 0, 10, null, null, result);

    assertFalse(builder.hasMarkedParent(n[3]));
    // No routing flag is written as true for n[0]'s in-edge, so getBool reads false.
    assertFalse(result.getBool(n[0].firstInEdge()));
  }
}
