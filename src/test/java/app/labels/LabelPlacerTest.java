/*
 * Tests LabelPlacer as a node label model on a node that has a neighbour to its left. The anchor
 * from getLabelPlacement must match the anchor of the single candidate from getCandidates when the
 * placer is installed as a holder's model.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Node2;
import app.base.ObjectList;
import app.geom.Size;
import app.geom.LabelBox;
import app.geom.LayoutPoint;
import org.junit.jupiter.api.Test;

class LabelPlacerTest {

  @Test
  void labelMovesAwayFromNeighbour() {
    LayoutGraph g = new LayoutGraph();
    Node2 node = g.createNode();
    Node2 left = g.createNode();
    g.setSize(node, 30, 40);
    g.setLocation(node, 100, 100);
    g.setSize(left, 30, 40);
    g.setLocation(left, 0, 100);
    g.createEdge(left, node);
    // The placer is built from the whole graph, so it can see the left neighbour through the edge
    // created just before.
    LabelPlacer placer = new LabelPlacer(g, node);

    // centred anchor (105, 125), moved right by the diagonal 50 + 10
    LayoutPoint expected = new LayoutPoint(165, 125);
    assertEquals(expected, placer.getLabelPlacement(new Size(20, 10), g.getNodeBounds(node), null).getAnchor());

    NodeLabelLayoutData holder = new NodeLabelLayoutData();
    holder.setLabelModel(placer);
    holder.setBox(new LabelBox(20, 10));
    // Asking for candidates through a holder gives exactly one candidate, at the same anchor as
    // the direct placement.
    ObjectList candidates = placer.getCandidates(holder, g.getNodeBounds(node));
    assertEquals(1, candidates.size());
    assertEquals(expected, ((LabelCandidate) candidates.get(0)).getGeometry().getAnchor());
  }
}
