package app.layout.radial;

import app.base.Node2;
import app.layout.AccessTag;
import app.layout.Connector;
import app.layout.ForceVector;
import app.layout.LayoutContext;
import app.layout.Vector3;

/**
 * Pulls a free node whose centre lies within the tolerance of the radius onto the circle, so the
 * nodes that come near the rim end up on it. Fixed nodes and nodes farther away are left alone.
 */
class RadiusCost implements Connector {

  private final OrganicCircularLayouter layouter;
  private double radius;
  private double tolerance;

  RadiusCost(OrganicCircularLayouter layouter) {
    this.layouter = layouter;
  }

  void setRadius(double radius) {
    this.radius = radius;
  }

  void setTolerance(double tolerance) {
    this.tolerance = tolerance;
  }

  public Vector3 apply(AccessTag node, LayoutContext ctx, ForceVector force) {
    Node2 n = node.getGraphNode();
    if (OrganicCircularLayouter.fixedFlagsOf(this.layouter).getBool(n)) {
      return force;
    }
    double x = node.getPosition().getX();
    double y = node.getPosition().getY();
    double distance = Math.sqrt(x * x + y * y);
    double gap = this.radius - distance;
    if (distance > 0.0d && Math.abs(gap) <= this.tolerance) {
      force.add(x / distance * gap, y / distance * gap, 0.0d);
    }
    return force;
  }
}
