/*
 * Checks that building a LayoutContext fills state.layers from the layer ids in the given node
 * map, passing 2 as the layer count for ids 0 and 1. Within a layer, nodes keep the order of the
 * node array, so c follows a in layer 1.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class LayoutContextTest {

  @Test
  void buildsTheLayersFromTheLayerIds() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    NodeMap layerIds = g.createNodeMap();
    layerIds.setInt(a, 1);
    layerIds.setInt(b, 0);
    layerIds.setInt(c, 1);

    LayoutContext context = new LayoutContext(new LayoutOptions(), null, g, layerIds, 2,
        g.nodeArray(), g.nodeArray(), null, null);

    LayoutState state = context.state;
    assertEquals(1, state.layers[0].size());
    assertSame(b, state.layers[0].get(0));
    assertEquals(2, state.layers[1].size());
    assertSame(c, state.layers[1].get(1));
  }
}
