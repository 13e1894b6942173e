package app.layout.radial;

import app.base.NodeCursor;
import app.base.NodeList;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.paths.CircleLayout;

/**
 * Circle order taken from the current drawing: the nodes are sorted by the angle of their centre
 * around a given centre point, so a sketched circle keeps its order.
 */
class CenteredCircle implements CircleLayout {

  private LayoutPoint center = new LayoutPoint();

  CenteredCircle(RadialLayoutBase owner) {
  }

  void setCenter(LayoutPoint center) {
    this.center = center;
  }

  LayoutPoint getCenter() {
    return this.center;
  }

  public NodeCursor cursorFor(LayoutGraph graph) {
    NodeList order = new NodeList(graph.nodes());
    order.sort(new AngleComparator(graph, center.getX(), center.getY(), 1));
    return order.nodes();
  }
}
