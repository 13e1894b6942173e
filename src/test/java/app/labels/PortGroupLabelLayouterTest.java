/*
 * Tests that PortGroupLabelLayouter hands its core a copy of the graph in which group ids are
 * remapped consistently. It also checks that positions the core sets on the copy come back to the
 * original nodes. The core stores what it saw in seen, and the assertions run after doLayout
 * returns.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.labels.group.GroupKeys;
import org.junit.jupiter.api.Test;

class PortGroupLabelLayouterTest {

  @Test
  void coreRunsOnCopyWithRemappedGroupIds() {
    LayoutGraph g = new LayoutGraph();
    Node2 group = g.createNode();
    Node2 child = g.createNode();
    g.setSize(group, 100, 80);
    g.setSize(child, 20, 10);
    NodeMap flags = g.createNodeMap();
    NodeMap ids = g.createNodeMap();
    NodeMap parents = g.createNodeMap();
    flags.setBool(group, true);
    ids.set(group, "g");
    ids.set(child, "c");
    parents.set(child, "g");
    g.addDataProvider(GroupKeys.GROUP_KEY, flags);
    g.addDataProvider(GroupKeys.NODE_ID_KEY, ids);
    g.addDataProvider(GroupKeys.PARENT_ID_KEY, parents);

    // Slot 0 holds the graph the core received, slot 1 the group's id there, slot 2 the child's
    // parent id there, and slot 3 the child node there.
    Object[] seen = new Object[4];
    Layouter core = new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        // The core reads all three grouping providers without null checks, so the copy must carry
        // each of them.
        DataProvider groupFlags = graph.getDataProvider(GroupKeys.GROUP_KEY);
        DataProvider nodeIds = graph.getDataProvider(GroupKeys.NODE_ID_KEY);
        DataProvider parentIds = graph.getDataProvider(GroupKeys.PARENT_ID_KEY);
        seen[0] = graph;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
          Node2 n = nc.node();
          if (groupFlags.getBool(n)) {
            seen[1] = nodeIds.get(n);
          } else {
            seen[2] = parentIds.get(n);
            seen[3] = n;
            // Moves the child on the copy. The test expects this move to land on the original
            // child.
            graph.setLocation(n, 30, 40);
          }
        }
      }
    };

    new PortGroupLabelLayouter(core).doLayout(g);

    assertNotSame(g, seen[0]);
    // the child's parent id equals the id its copied parent got, and that id is the copied node
    assertEquals(seen[1], seen[2]);
    // The remapped id is not the string "g" but a node object, the first node of the copy.
    assertSame(((LayoutGraph) seen[0]).firstNode(), seen[1]);
    // the core's move lands on the original child; the original ids are untouched
    assertEquals(30, g.getX(child));
    assertEquals(40, g.getY(child));
    // The caller's parent map still maps the child to "g" after the run.
    assertEquals("g", parents.get(child));
  }
}
