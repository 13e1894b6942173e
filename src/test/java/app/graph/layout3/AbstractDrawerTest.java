/*
 * Tests AbstractDrawer.assignPositions on two rows, using a subclass whose prepareLayers does
 * nothing: rows are stacked, nodes are centred vertically in their row, and a gap read through the
 * layer id key widens the space below a row.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class AbstractDrawerTest {

  @Test
  void assignPositionsStacksRowsAndCentersNodesInThem() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.setSize(a, 10, 30);
    g.setSize(b, 10, 20);
    g.setSize(c, 10, 20);
    g.setLocation(a, 7, 0);
    g.createEdge(a, c);
    // the row of a is widened to 100 through the out-edge target c
    NodeMap gaps = g.createNodeMap();
    gaps.setDouble(c, 100);
    g.addDataProvider("gaps", gaps);
    AbstractDrawer drawer = new AbstractDrawer() {
      protected void prepareLayers(NodeList[] layers, DataProvider sortedRow) {}
    };
    drawer.setLayerId("gaps");
    NodeList top = new NodeList();
    top.add(a);
    top.add(b);

    drawer.assignPositions(g, new NodeList[] {top, new NodeList(c)});

    assertEquals(0, g.getY(a));
    // a, 30 high, sets the row height, so b, 20 high, is centred at (30 - 20) / 2 = 5.
    assertEquals(5, g.getY(b));
    // row height 30 plus the widened gap
    assertEquals(130, g.getY(c));
    // The x set on a is kept.
    assertEquals(7, g.getX(a));
  }
}
