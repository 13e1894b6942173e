/*
 * Checks that GroupMergingLayouter gives its next stage temporary edges from each node to the node
 * whose KEY equals that node's ID. The stage is switched on by the three app.labels grouping
 * providers. After the next stage runs, only the temporary edges are removed, so the graph's own
 * edge and all nodes remain.
 */
package layout.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.NodeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GroupMergingLayouterTest {

  @Test
  void nextStageSeesEdgesToTheKeyedNodes() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    Node2 c = graph.createNode();
    NodeMap keys = graph.createNodeMap();
    NodeMap ids = graph.createNodeMap();
    keys.set(a, "A");
    keys.set(b, "B");
    keys.set(c, "C");
    ids.set(b, "A");
    ids.set(c, "B");
    // b's ID "A" matches a's key and c's ID "B" matches b's key, giving edges B->A and C->B. a's
    // ID "none" matches no key, so it adds none.
    ids.set(a, "none");
    graph.addDataProvider(GroupKeys.KEY, keys);
    graph.addDataProvider(GroupKeys.ID, ids);
    // the grouping providers only switch the stage on
    graph.addDataProvider(app.labels.group.GroupKeys.GROUP_KEY, graph.createNodeMap());
    graph.addDataProvider(app.labels.group.GroupKeys.NODE_ID_KEY, graph.createNodeMap());
    graph.addDataProvider(app.labels.group.GroupKeys.PARENT_ID_KEY, graph.createNodeMap());
    Edge own = graph.createEdge(a, c);

    List<String> seen = new ArrayList<>();
    GroupMergingLayouter stage = new GroupMergingLayouter();
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph g) { return true; }
      public void doLayout(LayoutGraph g) {
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
          Edge e = ec.edge();
          seen.add(keys.get(e.source()) + "->" + keys.get(e.target()));
        }
      }
    });
    stage.doLayout(graph);

    // Three edges are seen: the graph's own A->C plus the two temporary ones derived from the IDs.
    assertEquals(3, seen.size());
    assertTrue(seen.containsAll(List.of("A->C", "B->A", "C->B")));
    // only the temporary edges are removed afterwards
    assertEquals(1, graph.edgeCount());
    assertTrue(graph.contains(own));
    assertEquals(3, graph.nodeCount());
  }
}
