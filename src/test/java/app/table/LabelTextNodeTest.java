/*
 * Checks that a LabelTextNode with a null label, kept in one RealizerGraph, resolves into a second
 * RealizerGraph: the copy belongs to the target, is the target's only node and has no realizer
 * there.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.Node2;
import org.junit.jupiter.api.Test;

class LabelTextNodeTest {

  @Test
  void aNodeWithoutALabelResolvesIntoAnotherRealizerGraph() {
    RealizerGraph source = new RealizerGraph();
    LabelTextNode node = new LabelTextNode(source, null);
    source.addNode(node);
    RealizerGraph target = new RealizerGraph();

    Node2 copy = node.resolveFor(target);

    assertSame(target, copy.getGraph());
    assertEquals(1, target.nodeCount());
    assertNull(target.getRealizer(copy));
  }
}
