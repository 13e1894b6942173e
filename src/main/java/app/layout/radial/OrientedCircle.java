package app.layout.radial;

import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.paths.CircleLayout;

import java.awt.geom.Rectangle2D;

/**
 * Circle order by the angle of the node centres around the centre of the graph it was built with;
 * orientation 1 walks with increasing angle, any other value against it.
 */
class OrientedCircle implements CircleLayout {

  private final LayoutGraph graph;
  private final byte orientation;

  OrientedCircle(LayoutGraph graph, byte orientation) {
    this.graph = graph;
    this.orientation = orientation;
  }

  public NodeCursor cursorFor(LayoutGraph g) {
    Rectangle2D bounds = BoundsCalc.calculate(graph, graph.nodes());
    NodeList order = new NodeList(g.nodes());
    order.sort(new AngleComparator(g, bounds.getCenterX(), bounds.getCenterY(), orientation == 1 ? 1 : -1));
    return order.nodes();
  }

  static byte orientationOf(OrientedCircle circle) {
    return circle.orientation;
  }
}
