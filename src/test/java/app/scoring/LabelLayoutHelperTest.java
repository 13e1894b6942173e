/*
 * Tests LabelLayoutHelper.buildCandidates for a label on one 30 by 30 node. With a model set, the
 * list starts with the current placement and adds each position the model allows. Without a model,
 * a grid of slots around the sides is produced. When a preferred model is passed with false as the
 * last argument, only that model's candidates come back.
 */
package app.scoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.Node2;
import app.base.ObjectList;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.labels.LabelCandidate;
import app.labels.LayoutGraph;
import app.labels.NodeLabelLayoutData;
import app.labels.SideLabelModel;
import org.junit.jupiter.api.Test;

class LabelLayoutHelperTest {

  @Test
  void theCurrentPlacementComesFirstThenTheModelsCandidates() {
    LayoutGraph g = new LayoutGraph();
    Node2 node = g.createNode();
    g.setSize(node, 30, 30);
    // The model allows ABOVE and RIGHT, and the holder is currently at ABOVE, so ABOVE appears
    // twice: once as the current placement and once from the model.
    SideLabelModel model = new SideLabelModel(SideLabelModel.ABOVE | SideLabelModel.RIGHT);
    NodeLabelLayoutData holder = new NodeLabelLayoutData();
    holder.setLabelModel(model);
    holder.setLabelGeometry(new LabelGeometry(0, 0, 20, 10, 0, -1));
    holder.setParameter(SideLabelModel.ABOVE);

    ObjectList candidates = LabelLayoutHelper.buildCandidates(g, node, holder, null, true);

    // 3 = the current placement plus the model's 2 positions.
    assertEquals(3, candidates.size());
    assertEquals(SideLabelModel.ABOVE, ((LabelCandidate) candidates.get(0)).getParameter());
    assertEquals(SideLabelModel.ABOVE, ((LabelCandidate) candidates.get(1)).getParameter());
    assertEquals(SideLabelModel.RIGHT, ((LabelCandidate) candidates.get(2)).getParameter());
  }

  @Test
  void aLabelWithoutAModelGetsTheSideGrid() {
    LayoutGraph g = new LayoutGraph();
    Node2 node = g.createNode();
    g.setSize(node, 30, 30);
    NodeLabelLayoutData holder = new NodeLabelLayoutData();
    holder.setLabelGeometry(new LabelGeometry(0, 0, 20, 10, 0, -1));

    ObjectList candidates = LabelLayoutHelper.buildCandidates(g, node, holder, null, true);

    // the current box, then 3 slots on each of the four sides
    assertEquals(13, candidates.size());
    // The first candidate holds the holder's own bounds object, not an equal copy.
    assertSame(holder.getLabelBounds(), ((LabelCandidate) candidates.get(0)).getGeometry());
    LabelCandidate left = (LabelCandidate) candidates.get(1);
    assertEquals(new LayoutPoint(-14, 5), left.getGeometry().getCenter());
    // Grid candidates carry no model parameter but keep the holder as their owner.
    assertNull(left.getParameter());
    assertSame(holder, left.getOwner());
    // a preferred model's candidates are kept as they are
    SideLabelModel above = new SideLabelModel(SideLabelModel.ABOVE);
    candidates = LabelLayoutHelper.buildCandidates(g, node, holder, above, false);
    assertEquals(1, candidates.size());
    // Centre x 15 matches the middle of the 30-wide node, and there is no current-placement entry
    // in front of it.
    assertEquals(new LayoutPoint(15, -9), ((LabelCandidate) candidates.get(0)).getGeometry().getCenter());
  }
}
