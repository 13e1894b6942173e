/*
 * Tests DelegatingLayouter, which puts a dummy node into a layer before handing the layers to a
 * delegate and takes it out afterwards. Recorder captures the middle layer and its middle node as
 * the delegate receives them. The second test checks that layer ids which are no NodeMap make
 * applyLayout throw.
 */
package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class DelegatingLayouterTest {

  /** Records the middle layer and the layer id of its middle node as the delegate sees them. */
  static class Recorder implements Layouter {
    NodeList seen;
    int middleLayer = -1;
    double middleWidth = -1;

    /**
     * Builds its own NodeList from layers[1], since bottom is back to two nodes after the call,
     * and reads the layer id and width of the node at index 1.
     */
    public void applyLayout(LayoutGraph graph, NodeList[] layers, DataProvider layerIds) {
      seen = new NodeList(layers[1]);
      middleLayer = layerIds.getInt(seen.get(1));
      middleWidth = graph.getWidth(seen.get(1));
    }

    public void setLayerIds(NodeMap layerIds) {}

    public void setMinDistanceNodes(double minDistance) {}

    public void setMinDistanceEdges(double minDistance) {}

    public void setMinDistance(double minDistance) {}

    public void setMinDistanceLayers(double minDistance) {}
  }

  @Test
  void dummyGoesBetweenTheTwoMedianNeighbours() {
    LayoutGraph g = new LayoutGraph();
    Node2 s = g.createNode(), t1 = g.createNode(), t2 = g.createNode();
    // s has edges to both nodes in the layer below, so the dummy is expected between t1 and t2.
    g.createEdge(s, t1);
    g.createEdge(s, t2);
    NodeList top = new NodeList(s);
    NodeList bottom = new NodeList();
    bottom.add(t1);
    bottom.add(t2);
    NodeMap layerIds = g.createNodeMap();
    layerIds.setInt(s, 0);
    layerIds.setInt(t1, 1);
    layerIds.setInt(t2, 1);
    Recorder delegate = new Recorder();

    new DelegatingLayouter(delegate).applyLayout(g, new NodeList[] {top, bottom}, layerIds);

    // the delegate saw t1, a zero-size dummy in layer 1, t2
    assertEquals(3, delegate.seen.size());
    assertSame(t1, delegate.seen.get(0));
    assertSame(t2, delegate.seen.get(2));
    assertEquals(1, delegate.middleLayer);
    // The dummy carries layer id 1 and width 0.
    assertEquals(0.0, delegate.middleWidth);
    // and the dummy is gone again
    assertEquals(2, bottom.size());
    assertEquals(3, g.nodeCount());
    assertEquals(2, g.edgeCount());
  }

  @Test
  void layerIdsMustBeANodeMap() {
    LayoutGraph g = new LayoutGraph();
    // A constant DataProvider is no NodeMap, so applyLayout throws IllegalStateException even with
    // no layers.
    assertThrows(IllegalStateException.class,
        () -> new DelegatingLayouter(new Recorder()).applyLayout(g, new NodeList[0], app.util.DataProviders.constant(0)));
  }
}
