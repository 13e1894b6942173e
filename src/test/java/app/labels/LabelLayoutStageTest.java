/*
 * Tests how LabelLayoutStage and DefaultLabelLayoutStrategy place edge labels on a single edge
 * between two nodes. The local model AlongEdge offers five candidates, at shares 0, 1/4, 1/2, 3/4
 * and 1 of the way from the source centre to the target centre. edgeWithLabels builds the shared
 * fixture: two 30x30 nodes, one edge whose label layouts use that model, and the LabelItem array
 * registered in an edge map under LabelDataKey.KEY. The stage tests fill that array after the
 * fixture is built and before doLayout. They then check which share each label received. The
 * strategy tests call placeLabels directly and need no LabelItem.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.base.ObjectList;
import app.geom.Size;
import app.geom.LabelBox;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.scoring.DefaultLabelLayoutStrategy;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class LabelLayoutStageTest {

  /** Centres a label at a share of the way between the end node centres; the state holds the share. */
  static class AlongEdge implements LayoutFactory {
    /**
     * Returns a new one-element state holding share 0.
     * aLabelWithoutCandidatesGetsTheGeometryOfItsFreshState depends on exactly this value.
     */
    public Object createState() {
      return new double[] {0.0};
    }

    /**
     * Interpolates linearly between the two node centres. The geometry is built at the origin with
     * the label's size and only then re-centred, so only the size is taken from label. Example:
     * with centres (15, 15) and (215, 15), share 1/4 gives x = 15 + 0.25 * 200 = 65, that is (65,
     * 15).
     */
    public LabelGeometry computeEdgeLayout(Size label, BendList bl, NodeBounds sc, NodeBounds tc, Object state) {
      double t = ((double[]) state)[0];
      LayoutPoint s = sc.getCenter();
      LayoutPoint e = tc.getCenter();
      LabelGeometry g = new LabelGeometry(new LayoutPoint(0, 0), label);
      g.setCenter(s.x + t * (e.x - s.x), s.y + t * (e.y - s.y));
      return g;
    }

    /**
     * Returns five candidates, one per share from 0 to 1. Each candidate gets its own state array,
     * so a chosen candidate carries its share back into the label layout. The geometry comes from
     * computeEdgeLayout with that same state.
     */
    public ObjectList computePortLayout(PortLayout layout, BendList bl, NodeBounds sc, NodeBounds tc) {
      ObjectList candidates = new ObjectList();
      for (int i = 0; i <= 4; i++) {
        double[] state = {i / 4.0};
        candidates.add(new LabelCandidate(computeEdgeLayout(layout.getLabelLayout(), bl, sc, tc, state), state, layout, false));
      }
      return candidates;
    }

    /**
     * Ignores the given geometry and returns a new share-0 state.
     */
    public Object computeLabelPosition(LabelGeometry geometry, BendList bl, NodeBounds sc, NodeBounds tc) {
      return createState();
    }
  }

  @Test
  void labelsOnOneSpotEndApartAndOffTheNodes() {
    // Three labels share one edge. Two of them must end on different free shares, and the third
    // (flag 0x08) must keep its geometry object untouched.
    LayoutGraph g = new LayoutGraph();
    EdgeLabelLayoutData[] layouts = new EdgeLabelLayoutData[3];
    LabelItem[] items = new LabelItem[3];
    // The target starts at x 60, and the next stage moves it to x 200. The expected centres 65 and
    // 115 only follow from x 200, which shows that labels are placed after the next stage has run.
    Edge e = edgeWithLabels(g, 60, layouts, items);
    Node2 a = e.source();
    Node2 b = e.target();
    LayoutFactory model = layouts[0].getLabelModel();
    LabelGeometry untouched = new LabelGeometry(new LayoutPoint(500, 500), new Size(20, 10));
    for (int i = 0; i < 3; i++) {
      // the third label is ignored (main flag 0x08)
      items[i] = new LabelItem(untouched, RouteOptions.fromFlags((byte) (i == 2 ? 0x08 : 0)), layouts[i]);
    }

    LabelLayoutStage stage = new LabelLayoutStage();
    // the core moves the target away; labels are placed on its result
    stage.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph graph) {
        return true;
      }

      public void doLayout(LayoutGraph graph) {
        graph.setLocation(b, 200, 0);
      }
    });
    // The stage runs the anonymous next stage first and then places labels on the graph that stage
    // left.
    stage.doLayout(g);

    // both start at the source centre (share 0); the first free shares are 1/4 and 1/2
    assertEquals(new LayoutPoint(65, 15), items[0].getGeometry().getCenter());
    // Share 1/2 on the final edge gives 15 + 0.5 * 200 = 115. Share 0 (centre 15) lies on the
    // source node, so it is not used.
    assertEquals(new LayoutPoint(115, 15), items[1].getGeometry().getCenter());
    assertSame(untouched, items[2].getGeometry());
    // For each placed label, the geometry is rebuilt from its stored state on the final node
    // bounds. This shows the stage writes back a state that reproduces the label's position. The
    // label must also clear both node boxes.
    for (int i = 0; i < 2; i++) {
      LabelGeometry expected = model.computeEdgeLayout(new Size(20, 10), g.getEdgeLayout(e),
          g.getNodeBounds(a), g.getNodeBounds(b), layouts[i].getState());
      assertTrue(LabelGeometry.sameWithin(expected, items[i].getGeometry(), 1e-9));
      // the label layout's own geometry follows its state too
      assertTrue(LabelGeometry.sameWithin(expected, layouts[i].getLabelBounds(), 1e-9));
      assertFalse(LabelGeometry.intersectsRect(items[i].getGeometry(), g.getBoundingBox(a), -0.001));
      assertFalse(LabelGeometry.intersectsRect(items[i].getGeometry(), g.getBoundingBox(b), -0.001));
    }
    // The two labels are 20 wide and 50 apart (65 and 115), so their boxes must not touch.
    assertFalse(LabelGeometry.intersectsRect(items[0].getGeometry(), items[1].getGeometry().getBox(), -0.001));
  }

  /**
   * Two 30x30 nodes, the source at x 0 and the target at targetX, joined by the returned edge;
   * its labels (20x10, along the edge) get the given layouts and the label data items.
   */
  static Edge edgeWithLabels(LayoutGraph g, double targetX, EdgeLabelLayoutData[] layouts, LabelItem[] items) {
    Node2 a = g.createNode();
    Node2 b = g.createNode();
    g.setSize(a, 30, 30);
    g.setSize(b, 30, 30);
    g.setLocation(b, targetX, 0);
    Edge e = g.createEdge(a, b);
    // All label layouts share one model instance. A test that needs a different model for a label
    // replaces it on that layout afterwards, as
    // aLabelWithoutCandidatesGetsTheGeometryOfItsFreshState does.
    AlongEdge model = new AlongEdge();
    for (int i = 0; i < layouts.length; i++) {
      layouts[i] = new EdgeLabelLayoutData();
      layouts[i].setLabelModel(model);
      layouts[i].setBox(new LabelBox(20, 10));
    }
    // The labels are registered twice: as the edge's label layouts on the graph, and as LabelItem
    // data under LabelDataKey.KEY. withoutLabelDataTheStageFails shows the stage throws when the
    // second registration is missing.
    g.setEdgeLabels(e, layouts);
    EdgeMap labels = Maps.createEdgeMap();
    labels.set(e, items);
    g.addDataProvider(LabelDataKey.KEY, labels);
    return e;
  }

  @Test
  void aLabelWithoutCandidatesGetsTheGeometryOfItsFreshState() {
    // The replaced model offers no candidates, and share 1 is set beforehand. The result at (15,
    // 15) is share 0 from createState; share 1 would have given (215, 15).
    LayoutGraph g = new LayoutGraph();
    EdgeLabelLayoutData[] layouts = new EdgeLabelLayoutData[1];
    LabelItem[] items = new LabelItem[1];
    edgeWithLabels(g, 200, layouts, items);
    layouts[0].setLabelModel(new AlongEdge() {
      public ObjectList computePortLayout(PortLayout layout, BendList bl, NodeBounds sc, NodeBounds tc) {
        return new ObjectList();
      }
    });
    layouts[0].setParameter(new double[] {1.0});
    items[0] = new LabelItem(null, RouteOptions.fromFlags((byte) 0), layouts[0]);
    new LabelLayoutStage().doLayout(g);

    // the state createState gives (share 0), not the one set before
    assertEquals(new LayoutPoint(15, 15), items[0].getGeometry().getCenter());
  }

  @Test
  void aLabelTakesTheFreeCandidateNearestItsPreferredEnd() {
    // Target at x 200, so the target centre is 215. Share 1 (x 215) lies inside the target node's
    // span 200 to 230. Share 3/4 gives 15 + 0.75 * 200 = 165. The label without a preference gets
    // share 1/4, which is 65.
    LayoutGraph g = new LayoutGraph();
    EdgeLabelLayoutData[] layouts = new EdgeLabelLayoutData[2];
    LabelItem[] items = new LabelItem[2];
    edgeWithLabels(g, 200, layouts, items);
    // the first label prefers the target end (0x02), the second has no preference
    for (int i = 0; i < 2; i++) {
      items[i] = new LabelItem(null, RouteOptions.fromFlags((byte) (i == 0 ? 0x02 : 0)), layouts[i]);
    }
    new LabelLayoutStage().doLayout(g);

    // share 1 lies on the target node, so share 3/4 is the free place nearest the target
    assertEquals(new LayoutPoint(165, 15), items[0].getGeometry().getCenter());
    assertEquals(new LayoutPoint(65, 15), items[1].getGeometry().getCenter());
  }

  @Test
  void aLabelLayoutWithoutOptionsIsPlaced() {
    // The strategy is called without any LabelItem, through an empty item array and a
    // LabelGraphView. The only edge label still lands on share 1/4, at (65, 15).
    LayoutGraph g = new LayoutGraph();
    EdgeLabelLayoutData[] layouts = new EdgeLabelLayoutData[1];
    edgeWithLabels(g, 200, layouts, new LabelItem[0]);
    ObjectList edgeLabels = new ObjectList();
    edgeLabels.add(layouts[0]);
    DefaultLabelLayoutStrategy strategy = new DefaultLabelLayoutStrategy();
    strategy.setOptimizationEnabled(true);
    strategy.placeLabels(new LabelGraphView(g), new ObjectList(), edgeLabels);

    assertEquals(new LayoutPoint(65, 15), layouts[0].getLabelBounds().getCenter());
  }

  @Test
  void aNodeLabelWithoutAModelKeepsItsBox() {
    // A node label that has geometry but no label model is passed to the strategy beside the edge
    // label. The same LabelGeometry object must come back, while the edge label is placed as usual
    // at 65.
    LayoutGraph g = new LayoutGraph();
    EdgeLabelLayoutData[] layouts = new EdgeLabelLayoutData[1];
    Edge e = edgeWithLabels(g, 200, layouts, new LabelItem[0]);
    // above the source node
    LabelGeometry box = new LabelGeometry(0, 0, 20, 10, 0, -1);
    NodeLabelLayoutData nodeLabel = new NodeLabelLayoutData();
    nodeLabel.setLabelGeometry(box);
    g.setNodeLabels(e.source(), new LabelModelHolder[] {nodeLabel});
    ObjectList nodeLabels = new ObjectList();
    nodeLabels.add(nodeLabel);
    ObjectList edgeLabels = new ObjectList();
    edgeLabels.add(layouts[0]);
    DefaultLabelLayoutStrategy strategy = new DefaultLabelLayoutStrategy();
    strategy.setOptimizationEnabled(true);
    strategy.placeLabels(new LabelGraphView(g), nodeLabels, edgeLabels);

    assertSame(box, nodeLabel.getLabelBounds());
    assertEquals(new LayoutPoint(65, 15), layouts[0].getLabelBounds().getCenter());
  }

  @Test
  void withoutLabelDataTheStageFails() {
    // There is an edge but no provider under LabelDataKey.KEY, so doLayout throws
    // IllegalStateException.
    LayoutGraph g = new LayoutGraph();
    g.createEdge(g.createNode(), g.createNode());
    assertThrows(IllegalStateException.class, () -> new LabelLayoutStage().doLayout(g));
  }
}
