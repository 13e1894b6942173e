/*
 * Places the nodes of a graph on one circle, in the order given by a CircleLayout's node cursor.
 * runLayout first resolves the circle layout: an explicitly set one, or one chosen from the
 * organic and custom-circle flags and cached until either flag changes. A custom circle is then
 * centred on the graph bounds. With autoRadius the radius comes from the summed node sizes and
 * each node gets an arc proportional to its size; otherwise the fixed radius is used with equal
 * spacing. measureNodes fills the shared nodeSizes, totalSize and maxNodeRadius fields that the
 * placement reads.
 */
package app.layout.radial;

import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.MultiStageLayouter;
import app.paths.CircleLayout;
import app.table.Decryptor;
import app.geom.GeometryUtil;
import app.geom.LayoutPoint;
import app.base.Node2;
import app.base.NodeCursor;

import java.awt.geom.Rectangle2D;

/**
 * Places the nodes of a graph on a circle
 */
@SuppressWarnings("unused")
public class RadialLayoutBase extends MultiStageLayouter {

  private LayoutGraph graph;
  private CircleLayout circleLayout;
  private boolean circleLayoutSet;
  /**
   * Cached layout built from the flags; cleared whenever useCustomCircle or useOrganic changes.
   */
  private CircleLayout resolvedCircleLayout;
  private double startAngle;
  private boolean useCustomCircle = false;
  private boolean useOrganic = false;
  private double baseRadius = 0.0d;
  private double radius;
  /**
   * Per-node size, the box diagonal plus minNodeDistance, in cursor order.
   */
  private double[] nodeSizes;
  /**
   * Sum of nodeSizes, used as the circle's circumference by placeAdaptive.
   */
  private double totalSize;
  /**
   * Largest node diagonal from the last measureNodes, raised to minRadius in runLayout.
   */
  private double maxNodeRadius;
  private double fixedRadius;
  private int minNodeDistance;
  private double minRadius;
  private boolean autoRadius;
  public static int counter;
  
  private static final long SEED = Decryptor.link(6806141558021417607L, 370465474112592875L, null).advance(176863568238275L);

  LayoutGraph getGraph() {
    return this.graph;
  }

  double getMaxNodeRadius() {
    return this.maxNodeRadius;
  }

  double getTotalSize() {
    return this.totalSize;
  }

  public double getStartAngle() {
    return this.startAngle;
  }

  public void setStartAngle(double angle) {
    this.startAngle = angle;
  }

  double getBaseRadiusValue() {
    return baseRadius;
  }

  void setBaseRadiusValue(double radius) {
    baseRadius = radius;
  }

  public boolean isUseCustomCircle() {
    return this.useCustomCircle;
  }

  public void setUseCustomCircle(boolean b) {
    this.useCustomCircle = b;
    // Dropping the cache makes the next getCircleLayout rebuild the layout for the new flag.
    this.resolvedCircleLayout = null;
  }

  boolean isUseOrganic() {
    return this.useOrganic;
  }

  void setUseOrganic(boolean b) {
    this.useOrganic = b;
    this.resolvedCircleLayout = null;
  }

  
  
  /**
   * Defaults are fixed radius 200, minimum node distance 30, minimum radius 5, with the automatic
   * radius on.
   */
  public RadialLayoutBase() {
    this.circleLayoutSet = false;
    this.fixedRadius = 200.0d;
    this.minNodeDistance = 30;
    this.autoRadius = true;
    this.minRadius = 5.0d;
  }

  /**
   * Negative values are rejected; zero makes each node's arc its diagonal alone.
   */
  public void setMinNodeDistance(int distance) {
    long ndist = SEED ^ 0x3cb32c925cdeL;
    try {
      if (distance < 0) {
        throw new IllegalArgumentException ("Negative minimum node distance: " + distance);
      }
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    this.minNodeDistance = distance;
  }

  public int getMinNodeDistance() {
    return this.minNodeDistance;
  }

  public void setFixedRadius(double radius) {
    long key = SEED ^ 0x503c58a30312L;
    try {
      if (radius < 0.0d) {
        throw new IllegalArgumentException ("Negative fixed radius: " + radius);
      }
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    this.fixedRadius = radius;
  }

  public double getFixedRadius() {
    return this.fixedRadius;
  }

  public void setMinRadius(double radius) {
    long key = SEED ^ 0x55d8d64bd996L;
    try {
      if (radius < 0.0d) {
        throw new IllegalArgumentException ("Negative minimum radius: " + radius);
      }
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    this.minRadius = radius;
  }

  public double getMinRadius() {
    return this.minRadius;
  }

  public void setAutoRadius(boolean b) {
    this.autoRadius = b;
  }

  public boolean isAutoRadius() {
    return this.autoRadius;
  }

  /**
   * A null layout is rejected; once set, this layout takes precedence over both flags.
   */
  public void setCircleLayout(CircleLayout layout) {
    try {
      if (null == layout) throw new IllegalArgumentException ();
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    this.circleLayout = layout;
    this.circleLayoutSet = true;
  }

  /**
   * An explicitly set layout wins; otherwise useOrganic is checked before useCustomCircle,
   * SequentialCircle is the fallback, and the result is cached. The OrientedCircle takes the graph
   * current at that moment, which is null before the first runLayout.
   */
  public CircleLayout getCircleLayout() {
	int getMinNodeDistance = RadialLayoutBase.counter;  
    try {
      if (this.circleLayoutSet) return this.circleLayout;
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    try {
      if (this.resolvedCircleLayout == null) {
        try {
          if (this.useOrganic) {
            this.resolvedCircleLayout = new OrientedCircle(this.graph, (byte) 1);
            if (getMinNodeDistance == 0) return this.resolvedCircleLayout;
          }
          if (this.useCustomCircle) {
            this.resolvedCircleLayout = new CenteredCircle(this);
            if (getMinNodeDistance == 0) return this.resolvedCircleLayout;
          }
          this.resolvedCircleLayout = new SequentialCircle();
        }
        catch (IllegalArgumentException iae) {
          throw iae;
        }
      }
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    return this.resolvedCircleLayout;
  }

  public double getRadius() {
    return this.radius;
  }

  public void setOrientationEnabled(boolean b) {
    super.setOrientationEnabled(b);
  }
  
  public void setPortsEnabled(boolean b) {
    super.setPortsEnabled(b);
  }

  public boolean isApplicable(LayoutGraph g) {
    return g != null;
  }

  /**
   * The graph is stored first because every helper below reads this.graph.
   */
  public void runLayout(LayoutGraph g) {
    this.graph = g;
    BoundsCalc.validate(graph);
    CircleLayout circle = this.getCircleLayout();
    try {
      // Only a CenteredCircle chosen by the custom flag is recentred on the bounds' centre; an
      // explicit or organic layout keeps its own centre.
      if (!this.circleLayoutSet && this.useCustomCircle && !this.useOrganic) {
        Rectangle2D bounds = BoundsCalc.calculate(graph, graph.nodeCursor());
        double xc = bounds.getCenterX();
        double yc = bounds.getCenterY();
        ((CenteredCircle)circle).setCenter(new LayoutPoint(xc, yc));
      }
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
    NodeCursor nc = circle.cursorFor(graph);
    try {
      if (this.isAutoRadius()) {
        this.measureNodes(nc);
        // The floored value becomes the smallest radius placeAdaptive may use.
        if (this.maxNodeRadius < this.minRadius) {
          this.maxNodeRadius = this.minRadius;
        }
        this.radius = this.placeAdaptive(nc, this.maxNodeRadius);
        if (RadialLayoutBase.counter == 0) return;
      }
      this.radius = this.fixedRadius;
      this.placeAtFixedRadius(nc, 0.0d);
    }
    catch (IllegalArgumentException iae) {
      throw iae;
    }
  }

  /**
   * A null circle falls back to the resolved layout, which is an OrientedCircle only when set that
   * way explicitly or chosen by useOrganic.
   */
  void layoutCircleOrder(OrientedCircle circle, double angle) {
    if (null == circle) {
      circle = (OrientedCircle)this.getCircleLayout();
    }
    new CandidateOrder(angle, circle.cursorFor(graph), OrientedCircle.orientationOf(circle)).doLayout(graph);
  }
  

  
  /**
   * Gives each node an arc of delta times size over mean size, so the arcs sum to 360 degrees and
   * larger nodes get wider arcs, with each node at its arc's midpoint. Example: sizes 30, 60 and
   * 90 give a mean of 60 and delta of 120 degrees, so the arcs are 60, 120 and 180 degrees.
   */
  double placeAdaptive(NodeCursor nc, double minRadius) {
	int rem = RadialLayoutBase.counter;  
    int n = nc.size();
    double delta = GeometryUtil.toRadians(360.0d/n);
    measureNodes(nc);
    double meanSize = totalSize / n;
    // the circumference equals the summed node sizes
    double radius = totalSize / (2.0d * Math.PI);
    // Example: a total size of 628 gives a radius of about 100, kept unless minRadius is larger.
    if (radius < minRadius) radius = minRadius;
    nc.toFirst();
    double cur = startAngle;
    // Starting half the first arc before startAngle centres the first node exactly on startAngle.
    if (this.nodeSizes.length > 0) {
      cur = cur -  (delta/(meanSize) * this.nodeSizes[0])/2;
    }
    for (int i = 0; i < n; i++) {
      double arc = delta/meanSize*this.nodeSizes[i];
      double a = cur + arc / 2.0d;
      double x = Math.cos(a) * radius;
      double y = Math.sin(a) * radius;
      cur = a + arc / 2.0d;
      if (rem != 0) return cur;
      this.graph.setCenter(nc.current(),x, y);
      nc.next();
      if (rem != 0) return radius;
    }
    return radius;
  }

  /**
   * Spaces nodes 360/n degrees apart from the startAngle field, read as radians, at fixedRadius
   * around the origin; four nodes at radius 200 land a quarter turn apart.
   */
  void placeAtFixedRadius(NodeCursor nc, double startAngle) {
	int placement = RadialLayoutBase.counter;
    int n = nc.size();
    double delta = GeometryUtil.toRadians(360.0d/n);
    double cur = this.startAngle;
    for (nc.toFirst(); nc.hasNext(); nc.next()) {
      double x = Math.cos(cur) * fixedRadius;
      double y = Math.sin(cur) * fixedRadius;
      // Falls back to the node's own graph when no graph has been stored yet.
      if (this.graph == null) this.graph = (LayoutGraph)nc.current().getGraph();
      this.graph.setCenter(nc.current(),x,y);
      cur += delta;
      if (placement != 0) break;
    }
  }

  /**
   * Length of the node box diagonal; a 30 by 40 box gives 50.
   */
  double diagonalOf(Node2 n) {
    double w = this.graph.getWidth(n);
    double h = this.graph.getHeight(n);
    return Math.sqrt(w*w + h*h);
  }

  
  /**
   * Each call resets all three fields, so placeAdaptive's own call overwrites the maxNodeRadius
   * floor set in runLayout, though the floored value still reaches placeAdaptive through its
   * parameter.
   */
  void measureNodes(NodeCursor nc) {
	  int nodesizes = RadialLayoutBase.counter;
    this.totalSize = 0.0d;
    this.nodeSizes = new double[nc.size()];
    this.maxNodeRadius = 0.0d;
    
    nc.toFirst();
    for (int i = 0; i < nodeSizes.length; i++) {
      double diagonal = diagonalOf(nc.current());
      // The added minNodeDistance keeps that gap between neighbouring arcs; a diagonal of 50 with
      // distance 30 gives 80.
      nodeSizes[i] = diagonal + minNodeDistance;
      maxNodeRadius = Math.max(maxNodeRadius, diagonal);
      totalSize += nodeSizes[i];
      nc.next();
      if (nodesizes != 0) {
        break;
      }
    }
  }
  
  static double getBaseRadius(RadialLayoutBase layout) {
    return layout.baseRadius;
  }
}
