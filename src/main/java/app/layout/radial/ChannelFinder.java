package app.layout.radial;

import app.base.Node2;
import app.base.NodeMap;
import app.geom.LayoutPoint;

import java.util.Comparator;

/**
 * Orders nodes by the angle at a reference point towards the point each node was matched to. With
 * the reference on the circle through the matched points, this is their order around the circle.
 */
class ChannelFinder implements Comparator {

  private final NodeMap points;
  private final double refX;
  private final double refY;

  ChannelFinder(NodeMap points, double refX, double refY) {
    this.points = points;
    this.refX = refX;
    this.refY = refY;
  }

  public int compare(Object o1, Object o2) {
    return Double.compare(angleOf((Node2) o1), angleOf((Node2) o2));
  }

  private double angleOf(Node2 n) {
    LayoutPoint p = (LayoutPoint) points.get(n);
    return Math.atan2(p.y - refY, p.x - refX);
  }
}
