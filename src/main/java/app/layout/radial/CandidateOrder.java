package app.layout.radial;

import app.base.NodeCursor;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.awt.geom.Rectangle2D;

/**
 * Places the nodes of a cursor in cursor order on a circle around the centre of the node bounds,
 * at their mean distance from it. The first node goes to the given angle (radians); orientation 1
 * walks with increasing angle, any other value against it.
 */
class CandidateOrder implements Layouter {

  private final double angle;
  private final NodeCursor nodes;
  private final byte orientation;

  CandidateOrder(double angle, NodeCursor nodes, byte orientation) {
    this.angle = angle;
    this.nodes = nodes;
    this.orientation = orientation;
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    int n = nodes.size();
    if (n == 0) {
      return;
    }
    Rectangle2D bounds = BoundsCalc.calculate(graph, graph.nodes());
    double xc = bounds.getCenterX();
    double yc = bounds.getCenterY();
    double radius = 0.0d;
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      radius += Math.hypot(graph.getCenterX(nodes.node()) - xc, graph.getCenterY(nodes.node()) - yc) / n;
    }
    double step = (orientation == 1 ? 2.0d : -2.0d) * Math.PI / n;
    double a = angle;
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      graph.setCenter(nodes.node(), xc + Math.cos(a) * radius, yc + Math.sin(a) * radius);
      a += step;
    }
  }
}
