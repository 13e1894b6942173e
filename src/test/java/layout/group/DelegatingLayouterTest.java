/*
 * Checks that DelegatingLayouter, given a replacement delegate through setDelegate, applies that
 * delegate's moves only to nodes flagged in the GroupKeys.FIXED map and to the edge between them,
 * leaving an unflagged node where it was.
 */
package layout.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import org.junit.jupiter.api.Test;

class DelegatingLayouterTest {

  @Test
  void delegateMovesTheCallersGroups() {
    LayoutGraph graph = new LayoutGraph();
    NodeMap fixed = graph.createNodeMap();
    // g1 and g2 are flagged in FIXED; the KEY and ID providers are left empty.
    graph.addDataProvider(GroupKeys.FIXED, fixed);
    graph.addDataProvider(GroupKeys.KEY, graph.createNodeMap());
    graph.addDataProvider(GroupKeys.ID, graph.createNodeMap());
    Node2 g1 = graph.createNode();
    Node2 g2 = graph.createNode();
    Node2 other = graph.createNode();
    fixed.setBool(g1, true);
    fixed.setBool(g2, true);
    Edge e = graph.createEdge(g1, g2);
    // The EmptyLayouter passed to the constructor is replaced by setDelegate before layout runs.
    DelegatingLayouter layouter = new DelegatingLayouter(new EmptyLayouter());
    layouter.setDelegate(new Layouter() {
      public boolean canLayout(LayoutGraph g) { return true; }
      public void doLayout(LayoutGraph g) {
        // The delegate moves every node it is given to y = 1000 and adds one bend to the first
        // edge it sees.
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
          g.setLocation(nc.node(), 0, 1000);
        }
        g.getEdgeLayout(g.edges().edge()).addPoint(0, 1100);
      }
    });
    layouter.doLayout(graph);
    assertEquals(1000, graph.getY(g1));
    assertEquals(1000, graph.getY(g2));
    // other keeps y = 0, so only the flagged nodes take the delegate's positions, and their edge
    // keeps the added bend.
    assertEquals(0, graph.getY(other));
    assertEquals(1, graph.getEdgeLayout(e).pointCount());
  }
}
