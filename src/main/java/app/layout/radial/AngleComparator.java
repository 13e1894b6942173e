package app.layout.radial;

import app.base.Node2;
import app.labels.LayoutGraph;

import java.util.Comparator;

/**
 * Orders nodes by the angle of their centre around a point, counter-clockwise from the positive x
 * axis (in y-down coordinates, clockwise on screen); with a negative direction the order is
 * reversed.
 */
class AngleComparator implements Comparator {

  private final LayoutGraph graph;
  private final double xc;
  private final double yc;
  private final int direction;

  AngleComparator(LayoutGraph graph, double xc, double yc, int direction) {
    this.graph = graph;
    this.xc = xc;
    this.yc = yc;
    this.direction = direction;
  }

  public int compare(Object o1, Object o2) {
    return direction * Double.compare(angleOf((Node2) o1), angleOf((Node2) o2));
  }

  private double angleOf(Node2 n) {
    return Math.atan2(graph.getCenterY(n) - yc, graph.getCenterX(n) - xc);
  }
}
