package app.graph.layout3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.LabelGeometry;
import app.labels.LabelModelHolder;
import app.labels.LayoutGraph;
import app.labels.NodeLabelLayoutData;
import app.util.DataProviders;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DrawerWrapperTest {

  /** Records the distance each node keeps to its right neighbour. */
  static class RecordingDrawer extends AbstractDrawer {
    final List<Double> offsets = new ArrayList<>();

    protected void prepareLayers(NodeList[] layers, DataProvider sortedRow) {
      for (NodeList layer : layers) {
        for (int i = 0; i < layer.size(); i++) offsets.add(getOffset(layer.get(i)));
      }
    }
  }

  @Test
  void labelsStickingOutWidenTheBorders() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.setSize(b, 40, 20);
    g.setLocation(b, 100, 0);
    // label of b from x 80 to 150: 20 past b's left side, 10 past its right side
    NodeLabelLayoutData label = new NodeLabelLayoutData();
    label.setLabelGeometry(new LabelGeometry(80, 20, 70, 10, 0, -1));
    g.setNodeLabels(b, new LabelModelHolder[] {label});
    DataProvider left = DataProviders.constant(2.0);
    DataProvider right = DataProviders.constant(3.0);
    g.addDataProvider(Drawer.leftBorderKey, left);
    g.addDataProvider(Drawer.rightBorderKey, right);
    RecordingDrawer drawer = new RecordingDrawer();
    NodeMap layerMap = g.createNodeMap();
    drawer.setLayerMap(layerMap);
    NodeList layer = new NodeList();
    layer.add(a);
    layer.add(b);
    layer.add(c);

    new DrawerWrapper(drawer).layout(g, new NodeList[] {layer}, null);

    // 20 between ordinary nodes, plus the right border of the node and the left border of its
    // neighbour, where b's label overhang (20 left, 10 right) beats the borders 2 and 3
    assertEquals(List.of(43.0, 32.0, 0.0), drawer.offsets);
    // the graph has its own border providers back
    assertSame(left, g.getDataProvider(Drawer.leftBorderKey));
    assertSame(right, g.getDataProvider(Drawer.rightBorderKey));
  }

  @Test
  void labelsCountAsBordersWhenTheGraphHasNoBorderProviders() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode();
    g.setSize(a, 40, 20);
    NodeLabelLayoutData label = new NodeLabelLayoutData();
    label.setLabelGeometry(new LabelGeometry(-20, 0, 70, 10, 0, -1));
    g.setNodeLabels(a, new LabelModelHolder[] {label});
    RecordingDrawer drawer = new RecordingDrawer();
    drawer.setLayerMap(g.createNodeMap());
    NodeList layer = new NodeList();
    layer.add(a);
    layer.add(b);

    new DrawerWrapper(drawer).layout(g, new NodeList[] {layer}, null);

    // 20 between ordinary nodes plus the 10 the label of a sticks out on its right
    assertEquals(List.of(30.0, 0.0), drawer.offsets);
  }
}
