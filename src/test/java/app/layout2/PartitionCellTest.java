/*
 * Tests a PartitionCell built from one edge. Translating the cell moves its bounds and its EdgeEnd
 * objects, and merging a node cell takes over that cell's extent, while the group bounds follow
 * the node's own box.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class PartitionCellTest {

  @Test
  void aCellWithoutNodesTranslatesAndTakesOverTheBoundsOfAMergedCell() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode(), b = graph.createNode();
    graph.setSize(a, 10, 10);
    graph.setLocation(a, 50, 50);
    Edge e = graph.createEdge(a, b);
    PartitionCell edgeCell = new PartitionCell(graph, e);
    edgeCell.setCoordinates(0, 0, 10, 10);
    // endX is captured before the translation, so the move can be checked as a delta of 5.
    EdgeEnd end = (EdgeEnd) edgeCell.getTargetEnds().get(0);
    double endX = end.getX();

    edgeCell.translate(5, 5);
    assertEquals(5, edgeCell.getMinX());
    assertEquals(endX + 5, end.getX());

    PartitionCell nodeCell = new PartitionCell();
    nodeCell.setCoordinates(40, 40, 30, 30);
    nodeCell.addNode(a, graph);
    edgeCell.mergeFrom(nodeCell, true);
    // Node a is 10 by 10 at (50, 50), so the group bounds span 50 to 60. The cell's max x of 70 is
    // 40 + 30 from nodeCell's coordinates.
    assertEquals(50, edgeCell.getGroupBounds().getMinX());
    assertEquals(60, edgeCell.getGroupBounds().getMaxY());
    assertEquals(70, edgeCell.getMaxX());
  }
}
