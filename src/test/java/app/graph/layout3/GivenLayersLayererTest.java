/*
 * Tests GivenLayersLayerer.computeLayers, which reads each node's layer id from the LAYER_ID_KEY
 * provider and renumbers the ids into consecutive layers in the given map. It returns the number
 * of layers and collects the edges that skip a layer. Without that provider it throws
 * IllegalArgumentException.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class GivenLayersLayererTest {

  @Test
  void computeLayersClosesGapsAndCollectsLongEdges() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    Edge ab = g.createEdge(a, b);
    Edge ac = g.createEdge(a, c);
    NodeMap ids = g.createNodeMap();
    ids.setInt(a, 3);
    ids.setInt(b, 7);
    ids.setInt(c, 9);
    g.addDataProvider(GivenLayersLayerer.LAYER_ID_KEY, ids);
    NodeMap layer = g.createNodeMap();
    EdgeList overlong = new EdgeList();

    int count = new GivenLayersLayerer().computeLayers(g, layer, overlong);

    // ids 3, 7, 9 become layers 0, 1, 2
    assertEquals(3, count);
    assertEquals(0, layer.getInt(a));
    assertEquals(1, layer.getInt(b));
    assertEquals(2, layer.getInt(c));
    // Only a→c, which runs from layer 0 to layer 2, skips a layer; a→b joins adjacent layers and
    // is not collected.
    assertEquals(1, overlong.size());
    assertEquals(ac, overlong.get(0));
  }

  @Test
  void computeLayersNeedsLayerIds() {
    LayoutGraph g = new LayoutGraph();
    g.createNode();
    assertThrows(IllegalArgumentException.class,
        () -> new GivenLayersLayerer().computeLayers(g, g.createNodeMap(), new EdgeList()));
  }
}
