package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EdgeObjectTest {

  private final LabelRestorer costs = new LabelRestorer();

  @Test
  void aVerticalEdgeCostsOnlyAtItsOwnX() {
    EdgeObject edge = new EdgeObject(50, 0, 50, 100);

    assertEquals(5, edge.computeCost(null, 50, 20, 80, costs));
    assertEquals(0, edge.computeCost(null, 200, 20, 80, costs));
  }

  @Test
  void aSlopedEdgeCostsOnlyWithinItsWidth() {
    EdgeObject edge = new EdgeObject(0, 0, 100, 100);

    assertEquals(1, edge.computeCost(null, 50, 20, 80, costs));
    // the line through the edge meets x 150 at y 150, but the edge ends at x 100
    assertEquals(0, edge.computeCost(null, 150, 20, 160, costs));
  }
}
