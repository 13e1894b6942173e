/*
 * Tests LayoutStore, which keeps node bounds and edge bend lists under arbitrary key objects.
 * getBounds returns an integer Rectangle covering both node boxes and bend points, and is empty
 * when nothing is stored.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

class LayoutStoreTest {

  @Test
  void boundsHoldNodesAndBends() {
    LayoutStore store = new LayoutStore();
    Object n1 = new Object();
    Object n2 = new Object();
    Object e = new Object();
    store.putNodeLayout(n1, new NodeBounds(0, 0, 10, 10));
    store.putNodeLayout(n2, new NodeBounds(30, 20, 10, 10));
    BendList path = new BendList();
    path.addPoint(50.5, -5.2);
    store.putEdgeLayout(e, path);

    // Nodes span (0, 0) to (40, 30), and the bend is at (50.5, -5.2). Top -5.2 becomes -6, the
    // right edge 50.5 becomes 51, and the bottom stays 30, giving height 36.
    assertEquals(new Rectangle(0, -6, 51, 36), store.getBounds());
    assertEquals(30, store.getNodeContext(n2).getX());
    // The edge's bend list comes back through getLabelLayout.
    assertEquals(path, store.getLabelLayout(e));
  }

  @Test
  void emptyStoreHasEmptyBounds() {
    assertTrue(new LayoutStore().getBounds().isEmpty());
  }
}
