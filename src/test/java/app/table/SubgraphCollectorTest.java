/*
 * Feeds two LabelTextNodes from one RealizerGraph through SubgraphCollector.populate and checks
 * that the target graph receives exactly one copy of each, numbered in order from 0.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.NodeList;
import org.junit.jupiter.api.Test;

class SubgraphCollectorTest {

  @Test
  void labelTextNodesAreCopiedIntoARealizerGraphOnce() {
    RealizerGraph source = new RealizerGraph();
    NodeList nodes = new NodeList();
    for (int i = 0; i < 2; i++) {
      LabelTextNode node = new LabelTextNode(source, null);
      source.addNode(node);
      nodes.add(node);
    }
    RealizerGraph target = new RealizerGraph();
    new SubgraphCollector(new RoutingOwner(), source, nodes).populate(target);

    assertEquals(2, target.nodeCount());
    // The second copy carries index 1, so the two copies are distinct consecutive nodes rather
    // than one node added twice.
    assertEquals(1, target.nodeArray()[1].index());
  }
}
