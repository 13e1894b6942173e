/*
 * Checks that ScaledForce multiplies BaseForce's result by its scale only for nodes marked in the
 * defaultMarker map. Forces on other nodes pass through unchanged. Node a is marked and b sits 30
 * to its right, so a is pushed left.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class ScaledForceTest {

  @Test
  void scaledForceScalesOnlyFixedNodes() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    graph.setSize(a, 10, 10);
    graph.setSize(b, 10, 10);
    graph.setLocation(b, 30, 0);
    NodeMap fixed = Maps.createNodeMap();
    fixed.setBool(a, true);
    graph.addDataProvider(ChartLayout.defaultMarker, fixed);
    GeometryModel model = new GeometryModel(graph);
    LayoutContext ctx = new LayoutContext(model, new ChartLayout(), true, false);

    ScaledForce scaled = new ScaledForce();
    scaled.setScale(0.5);
    // Each apply call gets a fresh ForceVector, so the two results compared below come from
    // separate vectors.
    double base = new BaseForce().apply(model.getNode(a), ctx, new ForceVector()).getX();
    assertTrue(base < 0); // b repels a to the left
    // a is marked fixed, so its horizontal force is half the unscaled one.
    assertEquals(base * 0.5, scaled.apply(model.getNode(a), ctx, new ForceVector()).getX(), 1e-9);
    // b is not in the fixed map, so ScaledForce gives exactly BaseForce's value for it.
    assertEquals(new BaseForce().apply(model.getNode(b), ctx, new ForceVector()).getX(),
        scaled.apply(model.getNode(b), ctx, new ForceVector()).getX(), 1e-9);
  }
}
