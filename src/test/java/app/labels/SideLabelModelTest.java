/*
 * Tests how SideLabelModel turns a parameter into label geometry, maps the geometry back to a
 * parameter, and lists candidates for a label. The node is 60 by 40 at (100, 50) and the label is
 * 20 by 10. Anchors are checked for CENTER and ABOVE. Candidate counts are checked for two
 * position masks.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.ObjectList;
import app.geom.Size;
import app.geom.LabelBox;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import org.junit.jupiter.api.Test;

class SideLabelModelTest {

  @Test
  void positionsAnchorsAndCandidates() {
    SideLabelModel model = new SideLabelModel(SideLabelModel.ALL_POSITIONS | SideLabelModel.ANY_OUTSIDE, 4);
    NodeBounds node = new NodeBounds(100, 50, 60, 40);
    Size label = new Size(20, 10);

    LabelGeometry center = model.createLayout(label, node, SideLabelModel.CENTER);
    // Node centre (130, 70) minus half the label (10, 5) gives a box spanning 120..140 by 65..75;
    // the anchor (120, 75) is its lower-left corner.
    assertEquals(new LayoutPoint(120, 75), center.getAnchor());
    LabelGeometry above = model.createLayout(label, node, SideLabelModel.ABOVE);
    assertEquals(new LayoutPoint(120, 46), above.getAnchor());
    // findModelParameter reverses createLayout, so each geometry maps back to the parameter that
    // produced it.
    assertEquals(SideLabelModel.ABOVE, model.findModelParameter(above, node));
    assertEquals(SideLabelModel.CENTER, model.findModelParameter(center, node));

    NodeLabelLayoutData holder = new NodeLabelLayoutData();
    holder.setLabelModel(model);
    holder.setBox(new LabelBox(20, 10));
    ObjectList all = model.createParameters(holder, node);
    assertEquals(17, all.size());
    assertEquals(SideLabelModel.ABOVE, ((LabelCandidate) all.get(0)).getParameter());
    // With the one-argument constructor only the two given positions become candidates, and ABOVE
    // is reported as the default parameter.
    SideLabelModel two = new SideLabelModel(SideLabelModel.ABOVE | SideLabelModel.RIGHT);
    assertEquals(2, two.createParameters(holder, node).size());
    assertEquals(SideLabelModel.ABOVE, two.getDefaultParameter());
  }
}
