/*
 * Checks that BendConverter turns each edge bend into a temporary node for the wrapped layouter,
 * so that moves made by that layouter carry over to the bends. The temporary nodes are removed
 * again afterwards.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.geom.LayoutPoint;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class BendConverterTest {

  @Test
  void coreMovesBendsAsNodes() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode();
    g.setSize(a, 10, 10);
    Node2 b = g.createNode();
    g.setSize(b, 10, 10);
    g.setLocation(b, 100, 0);
    Edge e = g.createEdge(a, b);
    g.getEdgeLayout(e).addPoint(50, 50);
    g.getEdgeLayout(e).addPoint(60, 40);
    final int[] seenNodes = new int[1];
    Layouter shift = new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        seenNodes[0] = graph.nodeCount();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
          graph.moveBy(nc.node(), 10, 10);
        }
      }
    };

    new BendConverter(shift).doLayout(g);

    // Two real nodes plus one per bend: the core saw four nodes, the graph keeps two, and both
    // bends moved by (10, 10).
    assertEquals(4, seenNodes[0]);
    assertEquals(2, g.nodeCount());
    assertEquals(Arrays.asList(new LayoutPoint(60, 60), new LayoutPoint(70, 50)), g.getPointList(e));
  }
}
