package app.graph.layout4;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node2;
import app.base.NodeMap;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class NodeBlockTest {

  @Test
  void downwardSearchStartsAtTheLastCrossingBelowLow() {
    LayoutGraph graph = new LayoutGraph();
    Node2 node = graph.createNode();
    NodeMap infos = Maps.createNodeMap();
    infos.set(node, new WeightedPathNode(null, node, null, (byte) 0));
    // from low 100 down to high 70; a block without labels needs its two margins, 20
    NodeBlock block = new NodeBlock(node, new LayoutDataProvider(infos, Maps.createDataMap()),
        new LayoutPoint(100, 0), new LayoutPoint(70, 0), true, new LineModel());

    assertTrue(block.findSpace(new double[0]));
    // the crossing lies below high, so the whole stretch 70..100 is free
    assertTrue(block.findSpace(new double[] {50}));
    // a crossing at 85 leaves 15 on each side; the one at 150 lies above low
    assertFalse(block.findSpace(new double[] {85, 150}));
  }
}
