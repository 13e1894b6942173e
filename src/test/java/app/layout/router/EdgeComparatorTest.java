/*
 * Tests that EdgeComparator orders edges by their target nodes, ascending or reversed by the
 * constructor flag. setSign(-1) inverts the ascending order. t1 is created before t2, so the edge
 * to t1 comes first in ascending order.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class EdgeComparatorTest {

  @Test
  void ordersByTargetIndexForwardOrBackward() {
    LayoutGraph g = new LayoutGraph();
    Node2 s = g.createNode(), t1 = g.createNode(), t2 = g.createNode();
    Edge toFirst = g.createEdge(s, t1);
    Edge toSecond = g.createEdge(s, t2);

    // false sorts ascending, so toFirst < toSecond; true and setSign(-1) both flip the result.
    assertEquals(-1, Integer.signum(new EdgeComparator(false).compare(toFirst, toSecond)));
    assertEquals(1, Integer.signum(new EdgeComparator(true).compare(toFirst, toSecond)));
    EdgeComparator inverted = new EdgeComparator(false);
    inverted.setSign(-1);
    assertEquals(1, Integer.signum(inverted.compare(toFirst, toSecond)));
  }
}
