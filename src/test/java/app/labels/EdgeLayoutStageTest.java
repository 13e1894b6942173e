/*
 * Tests EdgeLayoutStage around a core layouter. With stored, kept and relative node labels, a
 * label follows its moved node, keeps its model parameter, and the stage's NODE_LABEL_ITEMS_KEY
 * provider is gone afterwards. With relative node labels off, a label of an unmoved node stays
 * put. Under default settings, an edge label with a free model keeps its centre. The static
 * helpers supply a side-placed node label, the free edge model, a do-nothing core and the
 * configured stage.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.base.Node2;
import app.geom.Size;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import org.junit.jupiter.api.Test;

class EdgeLayoutStageTest {

  @Test
  void nodeLabelFollowsMovedNode() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode();
    Node2 b = g.createNode();
    g.setSize(a, 60, 40);
    g.setLocation(a, 100, 50);
    g.setSize(b, 60, 40);
    g.setLocation(b, 300, 50);
    g.createEdge(a, b);
    NodeLabelLayoutData label = labelAbove(g, a);

    EdgeLayoutStage stage = keepingNodeLabels();
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        graph.setLocation(a, 400, 300);
      }
    });
    stage.doLayout(g);

    // The label's anchor sits 20 right of and 4 above the node's corner, at (120, 46) for a node
    // at (100, 50); moved with the node to (400, 300), the same offset gives (420, 296).
    assertEquals(new LayoutPoint(420, 296), label.getLabelBounds().getAnchor());
    assertEquals(SideLabelModel.ABOVE, label.getParameter());
    // Once doLayout returns, the label item provider is no longer registered on the graph.
    assertNull(g.getDataProvider(LabelLayoutKeys.NODE_LABEL_ITEMS_KEY));
  }

  @Test
  void nodeLabelStoredWithoutRelativeNodeLabelsKeepsItsPlace() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode();
    g.setSize(a, 60, 40);
    g.setLocation(a, 100, 50);
    NodeLabelLayoutData label = labelAbove(g, a);

    EdgeLayoutStage stage = keepingNodeLabels();
    stage.setRelativeNodeLabels(false);
    stage.setNextStage(UNCHANGED);
    stage.doLayout(g);

    assertEquals(new LayoutPoint(120, 46), label.getLabelBounds().getAnchor());
    assertEquals(SideLabelModel.ABOVE, label.getParameter());
  }

  @Test
  void edgeLabelKeepsItsPlaceWithDefaultSettings() {
    LayoutGraph g = new LayoutGraph();
    EdgeLabelLayoutData[] layouts = new EdgeLabelLayoutData[1];
    LabelLayoutStageTest.edgeWithLabels(g, 200, layouts, new LabelItem[0]);
    // Free maps the parameter straight to the label centre, so finding the centre still at (100,
    // 40) shows the label was not moved.
    layouts[0].setLabelModel(new Free());
    layouts[0].setParameter(new LayoutPoint(100, 40));

    EdgeLayoutStage stage = new EdgeLayoutStage();
    stage.setNextStage(UNCHANGED);
    stage.doLayout(g);

    assertEquals(new LayoutPoint(100, 40), layouts[0].getLabelLayout().getGeometry().getCenter());
  }

  /** An edge label model whose parameter is the label's centre. */
  static class Free extends LabelLayoutStageTest.AlongEdge {
    /**
     * Ignores the edge path and end nodes and centres a box of the label's size on the point
     * passed as the parameter.
     */
    public LabelGeometry computeEdgeLayout(Size label, BendList bl, NodeBounds sc, NodeBounds tc, Object state) {
      LabelGeometry g = new LabelGeometry(new LayoutPoint(0, 0), label);
      g.setCenter(((LayoutPoint) state).x, ((LayoutPoint) state).y);
      return g;
    }

    /**
     * Inverse of computeEdgeLayout: the parameter recovered from a placement is its centre.
     */
    public Object computeLabelPosition(LabelGeometry geometry, BendList bl, NodeBounds sc, NodeBounds tc) {
      return geometry.getCenter();
    }
  }

  /** A core layouter that moves nothing. */
  static final Layouter UNCHANGED = new Layouter() {
    public boolean canLayout(LayoutGraph graph) {
      return true;
    }

    public void doLayout(LayoutGraph graph) {
    }
  };

  /** A 20 by 10 label of the node, placed above it by a side label model with margin 4. */
  static NodeLabelLayoutData labelAbove(LayoutGraph g, Node2 n) {
    SideLabelModel model = new SideLabelModel(SideLabelModel.ALL_POSITIONS | SideLabelModel.ANY_OUTSIDE, 4);
    NodeLabelLayoutData label = new NodeLabelLayoutData();
    label.setLabelModel(model);
    label.setParameter(SideLabelModel.ABOVE);
    // The geometry is computed from the node's bounds at this moment, so it matches the ABOVE
    // parameter before any layout runs.
    label.setLabelGeometry(model.createLayout(new Size(20, 10), g.getNodeBounds(n), SideLabelModel.ABOVE));
    g.setNodeLabels(n, new LabelModelHolder[] {label});
    return label;
  }

  /** A stage that keeps the node labels where they are relative to their nodes. */
  static EdgeLayoutStage keepingNodeLabels() {
    EdgeLayoutStage stage = new EdgeLayoutStage();
    stage.setStoreNodeLabels(true);
    stage.setKeepLabels(true);
    stage.setRelativeNodeLabels(true);
    return stage;
  }
}
