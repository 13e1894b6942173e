package app.layout.radial;

import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.util.Comparators;

import java.util.Comparator;

/**
 * Puts the outer nodes of a drawing on a ring: the nodes whose centres span the convex hull
 * keep their angle around the centre and move to the ring radius. They are marked in the fixed
 * nodes map and, in angle order, form the order.
 */
class RingLayouter {

  private NodeMap fixedNodes;
  private boolean autoRadius = true;
  private double minimalRadius;
  private boolean useCenter;
  private LayoutPoint center = new LayoutPoint();
  private double fixedRadius;
  private NodeList order = new NodeList();
  private double radius;

  void setFixedNodes(NodeMap fixedNodes) {
    this.fixedNodes = fixedNodes;
  }

  /**
   * With auto radius the circumference is the sum of the ring nodes' diagonals, but the radius
   * is at least the minimal radius; otherwise the fixed radius is used.
   */
  void setAutoRadius(boolean autoRadius) {
    this.autoRadius = autoRadius;
  }

  void setMinimalRadius(double minimalRadius) {
    this.minimalRadius = minimalRadius;
  }

  /**
   * Without the centre the ring is centred at the origin.
   */
  void setUseCenter(boolean useCenter) {
    this.useCenter = useCenter;
  }

  void setCenter(LayoutPoint center) {
    this.center = center;
  }

  void setFixedRadius(double fixedRadius) {
    this.fixedRadius = fixedRadius;
  }

  void doLayout(final LayoutGraph graph) {
    double xc = this.useCenter ? this.center.getX() : 0.0d;
    double yc = this.useCenter ? this.center.getY() : 0.0d;
    Node2[] hull = hull(graph);
    this.order = new NodeList(hull);
    this.order.sort(new AngleComparator(graph, xc, yc, 1));
    if (this.autoRadius) {
      double circumference = 0.0d;
      for (int i = 0; i < hull.length; i++) {
        double w = graph.getWidth(hull[i]);
        double h = graph.getHeight(hull[i]);
        circumference += Math.sqrt(w * w + h * h);
      }
      this.radius = Math.max(this.minimalRadius, circumference / (2.0d * Math.PI));
    } else {
      this.radius = this.fixedRadius;
    }
    for (int i = 0; i < hull.length; i++) {
      Node2 n = hull[i];
      double angle = Math.atan2(graph.getCenterY(n) - yc, graph.getCenterX(n) - xc);
      graph.setCenter(n, xc + Math.cos(angle) * this.radius, yc + Math.sin(angle) * this.radius);
      if (this.fixedNodes != null) {
        this.fixedNodes.setBool(n, true);
      }
    }
  }

  /**
   * The nodes on the convex hull of the node centres (monotone chain; nodes on a hull edge
   * between two corners are left out).
   */
  private static Node2[] hull(final LayoutGraph graph) {
    Node2[] nodes = graph.nodeArray();
    if (nodes.length < 3) {
      return nodes;
    }
    Comparators.sort(nodes, new Comparator() {
      public int compare(Object a, Object b) {
        int c = Double.compare(graph.getCenterX((Node2) a), graph.getCenterX((Node2) b));
        return c != 0 ? c : Double.compare(graph.getCenterY((Node2) a), graph.getCenterY((Node2) b));
      }
    });
    Node2[] chain = new Node2[2 * nodes.length];
    int k = 0;
    for (int i = 0; i < nodes.length; i++) {
      while (k >= 2 && cross(graph, chain[k - 2], chain[k - 1], nodes[i]) <= 0) {
        k--;
      }
      chain[k++] = nodes[i];
    }
    for (int i = nodes.length - 2, lower = k + 1; i >= 0; i--) {
      while (k >= lower && cross(graph, chain[k - 2], chain[k - 1], nodes[i]) <= 0) {
        k--;
      }
      chain[k++] = nodes[i];
    }
    // the last entry repeats the first
    Node2[] result = new Node2[Math.max(k - 1, 1)];
    System.arraycopy(chain, 0, result, 0, result.length);
    return result;
  }

  private static double cross(LayoutGraph g, Node2 o, Node2 a, Node2 b) {
    return (g.getCenterX(a) - g.getCenterX(o)) * (g.getCenterY(b) - g.getCenterY(o))
        - (g.getCenterY(a) - g.getCenterY(o)) * (g.getCenterX(b) - g.getCenterX(o));
  }

  NodeList getOrder() {
    return this.order;
  }

  double getRadius() {
    return this.radius;
  }
}
