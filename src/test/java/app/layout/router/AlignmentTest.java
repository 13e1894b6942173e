/*
 * Tests how each Alignment sets a parent box's horizontal position from its children's boxes.
 * Every box has one port and is 20 wide, and the children start at 0, 40 and 100. The span they
 * cover does not depend on their order in the list.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class AlignmentTest {

  /** A box 20 wide (one port) shifted to x. */
  private static NodeBox box(double x) {
    NodePorts ports = new NodePorts();
    // One port on side 0 gives a box 20 wide with the default RouterConfig.
    ports.counts[0] = 1;
    NodeBox box = new NodeBox(RouterConfig.defaults, ports);
    box.setOffsetX(x);
    return box;
  }

  @Test
  void eachAlignmentPlacesTheParentAgainstItsChildren() {
    List targets = Arrays.asList(box(0), box(40), box(100));
    // The children span 0 to 120. CENTER gives 60 - 10 = 50, RIGHT gives 120 - 20 = 100, and
    // MIDDLE gives 40, the middle child's start.
    double[] expected = {50, 0, 100, 40, 0, 100, 0, 50};
    Alignment[] alignments = {Alignment.CENTER, Alignment.LEFT, Alignment.RIGHT, Alignment.MIDDLE,
        Alignment.TOP, Alignment.BOTTOM, Alignment.TOP_LEFT, Alignment.DEFAULT};
    for (int i = 0; i < alignments.length; i++) {
      NodeBox parent = box(0);
      alignments[i].align(parent, targets, 0);
      // the children span 0 to 120; the parent is 20 wide
      assertEquals(expected[i], parent.getMinX(), "alignment " + i);
    }
  }

  @Test
  void boundsCoverChildrenGivenRightToLeft() {
    // The same boxes listed right to left still give the span 0..120, so RIGHT again places the
    // parent at 100.
    List targets = Arrays.asList(box(100), box(40), box(0));
    NodeBox parent = box(0);
    Alignment.RIGHT.align(parent, targets, 0);
    // the children span 0 to 120 whatever their order
    assertEquals(100, parent.getMinX());
  }
}
