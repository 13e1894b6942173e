/*
 * Tests DefaultEdgeFactory.createEdge, which turns a bit mask of types into an EdgeSpec's type
 * array and keeps the start point, the self-loop flag and the factory's GraphContext.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DefaultEdgeFactoryTest {
  private final GraphContext graph = new GraphContext();
  private final DefaultEdgeFactory factory = new DefaultEdgeFactory(graph);

  @Test
  void typeBitsChooseTheSegmentType() {
    // -1 has every bit set and yields all seven types, in the order shown.
    EdgeSpec all = factory.createEdge(1, 2, -1, true);
    assertArrayEquals(new int[] {0, 1, 2, 3, 4, 6, 5}, all.getTypes());
    assertSame(graph, all.graph);
    assertTrue(all.isSelfLoop());
    assertEquals(1, all.getStartX());
    assertEquals(2, all.getStartY());
    // bit 4 comes before bit 2
    assertArrayEquals(new int[] {0}, factory.createEdge(0, 0, 6, false).getTypes());
    // 2 alone yields type 3, but 6 (4 and 2 together) yields only type 0.
    assertArrayEquals(new int[] {3}, factory.createEdge(0, 0, 2, false).getTypes());
    assertArrayEquals(new int[] {6}, factory.createEdge(0, 0, 64, false).getTypes());
    // Both 128 and an empty mask of 0 are rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> factory.createEdge(0, 0, 128, false));
    assertThrows(IllegalArgumentException.class, () -> factory.createEdge(0, 0, 0, false));
  }
}
