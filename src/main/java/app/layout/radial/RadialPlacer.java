/*
 * Moves the nodes of a graph onto a circle around a centre while following their current angular
 * layout. doLayout picks the radius as the farthest node from the centre or a set radius, adds the
 * offset, and builds candidate points on that circle. It then greedily gives each point its
 * nearest node by an angle-weighted distance. Matched nodes go into result and into the optional
 * visited map. They are then sorted with ChannelFinder and spread at equal angles starting from
 * the first node's angle.
 */
package app.layout.radial;

import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.paths.Flags;
import app.geom.GeometryUtil;
import app.geom.LayoutPoint;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.base.NodeList;
import app.base.NodeMap;
import app.base.ItemCursor;

/**
 * Distributes nodes in circular fashion at a fixed radius
 */
class RadialPlacer implements Layouter {

  /**
   * Radius chosen in the last doLayout, before the offset is added.
   */
  double currentRadius;
  private double radius;
  private LayoutPoint center = new LayoutPoint();
  private NodeMap visited;
  /**
   * When true the radius is measured from the nodes; otherwise radius is used.
   */
  boolean autoRadius = true;
  /**
   * Copied into keepPositions: when set, matched nodes are recorded but not moved.
   */
  boolean flipped = false;
  /**
   * Added to the radius for both the candidate points and the final placement.
   */
  double offset = 0.0d;
  /**
   * Nodes matched in the last doLayout, in the order they are placed.
   */
  private NodeList result;

  public LayoutPoint getCenter() {
    return this.center;
  }

  public void setCenter(LayoutPoint center) {
    this.center = center;
  }

  boolean isAutoRadius() {
    return this.autoRadius;
  }

  void setAutoRadius(boolean b) {
    this.autoRadius = b;
  }

  public double getOffset() {
    return this.offset;
  }

  public void setOffset(double offset) {
    this.offset = offset;
  }

  void setRadius(double radius) {
    this.radius = radius;
  }

  public NodeList getResult() {
    return this.result;
  }

  /**
   * Yields angle 0 and then, for s = 1, 2, 4 and so on while s is below 2n, the odd multiples
   * j*pi/s for j below 2s, so each level fills the midpoints between earlier angles. For n=2 the
   * angles are 0, pi, pi/2 and 3pi/2, enough for every node.
   */
  private ObjectList candidatePoints(LayoutGraph graph, double r, double xc, double yc) {
    int extractAngles = RadialLayoutBase.counter;
    ObjectList pts = new ObjectList();
    pts.add(candidatePoint(xc, yc, r, 0, 0));
    Node2[] nodes = graph.nodeArray();
    for (int i = 1; i < (2 * nodes.length); i <<= 1) {
      for (int j = 1; j < 2 * i; j += 2) {
        pts.add(candidatePoint(xc, yc, r, j, i));
        if (extractAngles != 0) break;
        if (extractAngles == 0) continue;
      }
      if (extractAngles != 0) return pts;
    }
    return pts;
  }

  /**
   * Cosine of the angle at (xc, yc) between the rays to the two points; NaN when either point
   * equals that vertex, because both the numerator and the divisor are zero.
   */
  private double cosineBetween(double xc, double yc, double x1, double y1, double x2, double y2) {
    double dx1 = x1 - xc;
    double dy1 = y1 - yc;
    double dx2 = x2 - xc;
    double dy2 = y2 - yc;
    double divisor = Math.sqrt((dx1 * dx1) + (dy1 * dy1));
    divisor *= Math.sqrt((dx2 * dx2) + (dy2 * dy2));
    return (((dx1 * dx2) + (dy1 * dy2)) / divisor);
  }

  /**
   * The candidate point is passed as the vertex, so the cosine is the angle at the point between
   * the node and the circle centre. Taken nodes are not skipped here, so a point whose nearest
   * node is already taken assigns nothing.
   */
  private Node2 nearestNode(LayoutPoint point, LayoutGraph graph, Node2[] nodes, NodeMap takenNodes, double xc, double yc) {
    int toPolarCoords = RadialLayoutBase.counter;
    double min = Double.MAX_VALUE;
    Node2 result = null;
    for (int i = 0; i < nodes.length; ++i) {
      Node2 n = nodes[i];
      if (toPolarCoords != 0) return n;
      double nx = graph.getCenterX(n);
      double ny = graph.getCenterY(n);
      double cosine = cosineBetween(point.x, point.y, nx, ny, xc, yc);
      double distance = weightedDistance(point.x, point.y, nx, ny, cosine);
      // On a tie the earlier node in array order is kept.
      if (distance >= min) continue; 
      min = distance;
      result = n;
    }
    return result;
  }

  private double distanceToPoint(LayoutGraph graph, Node2 n, LayoutPoint to) {
    return to.distanceTo(graph.getCenterX(n), graph.getCenterY(n));
  }
  
  // the distance grows steeply as the angle cosine approaches zero
  double weightedDistance(double x1, double y1, double x2, double y2, double angleCosine) {
    double dist = LayoutPoint.distance(x1, y1, x2, y2);
    // A node exactly on the point gives distance 0 whatever its angle.
    if (dist == 0) return dist; 
    // A right angle at the point gets the fixed penalty 65537.
    if (angleCosine == 0) return (65537.0d);
    if (angleCosine == 1 || angleCosine == -1) return dist;
    // Example: a cosine of 0.04 makes 4/(100*0.04) equal 1, doubling the distance, while a cosine
    // of 0.4 adds only about one hundred-millionth of it.
    return dist * (1 + (
      Math.pow(
        (4/(100*angleCosine)),
        8
      )));
  }
  
  
  /**
   * Angle 0 when i is 0, otherwise i*pi/s.
   */
  private LayoutPoint candidatePoint(double xc, double yc, double radius, int i, int s) {
    double phi = (i == 0? 0 : Math.PI*i/s);
    double c = Math.cos(phi);
    double si = Math.sin(phi);
    return new LayoutPoint(xc + c*radius, yc + si*radius);
  }
  
  
  private static final double MAX_RADIUS = 65537.0;


  public boolean canLayout(LayoutGraph graph) {
    return true;
  }
  
  public void setVisited(NodeMap visited) {
    this.visited = visited;
  }

  public double getCurrentRadius() {
    return this.currentRadius;
  }

  public boolean isFlipped() {
    return this.flipped;
  }

  public void setFlipped(boolean flipped) {
    this.flipped = flipped;
  }

  public void doLayout(LayoutGraph graph) {
  int placementDone = RadialLayoutBase.counter;
  double xc = this.center.getX();
  double yc = this.center.getY();
    // Measuring the farthest node keeps the nodes at roughly their current radius.
    if (this.autoRadius) {
      this.currentRadius = maxDistanceTo(graph, xc, yc);
      if (placementDone != 0) this.currentRadius = this.radius;
    }
    else {
      this.currentRadius = this.radius;
    }
    ObjectList candidates = candidatePoints(graph, this.currentRadius + this.offset, xc, yc);
    NodeMap takenNodes = graph.createNodeMap();
    NodeMap matchedPoints = graph.createNodeMap();
    Node2[] nodes = graph.nodeArray();
    int placedCount = 0; 
    this.result = new NodeList();
    Flags mine = Flags.of(graph);
    ItemCursor pointIter = candidates.cursor();
    // A flipped placer keeps the nodes where they are and only fills result and visited.
    boolean keepPositions = this.flipped;
    for (; pointIter.hasNext(); pointIter.next()) {
      mine.release();
      if (placementDone != 0) {
        keepPositions = placedCount != 0;
        break;
      }
      if (placedCount > nodes.length) break;
      LayoutPoint p = (LayoutPoint)pointIter.current();
      Node2 n = nearestNode(p, graph, nodes, takenNodes, xc, yc);
      // takenNodes lets each node match at most one point.
      if (n != null && !takenNodes.getBool(n)) {
        matchedPoints.put(n, p);
        this.result.add(n);
        if (this.visited != null) this.visited.put(n, true);
        ++placedCount;
        takenNodes.put(n,true);
      }
    }
    // With no matches, for example on an empty graph, nothing moves.
    if (!keepPositions && placedCount > 0) {
      for (NodeCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
        Node2 n = nc.current();
        LayoutPoint np = (LayoutPoint)matchedPoints.get(n);
        if (placementDone != 0) break;
        if (np != null) graph.setLocation(n,np);
      }
      // ChannelFinder gets the matched points and the circle's leftmost point (xc minus the
      // radius, yc), and the sorted order fixes the placement order.
      this.result.sort(new ChannelFinder(matchedPoints, xc - (this.currentRadius + this.offset), yc));
      Node2 startNode = this.result.firstNode();
      NodeCursor r = this.result.cursor();
      // Both this angle and the positions below are taken about (xc, yc), on the candidate circle.
      double phi = Math.atan2(graph.getY(startNode) - yc, graph.getX(startNode) - xc);
      // Equal steps of 360/k degrees for k matched nodes; four nodes step 90 degrees from the
      // first node's angle.
      double delta = GeometryUtil.toRadians(360.0d / r.size());
      double alpha = phi;
      for (r.toFirst(); r.hasNext(); r.next()) {
        double x = xc + Math.cos(alpha) * (this.currentRadius + this.offset);
        double y = yc + Math.sin(alpha) * (this.currentRadius + this.offset);
        graph.setLocation(r.current(),x, y);
        alpha += delta;
        if (placementDone != 0) return;
      }
    }
    // Only the two local maps are disposed; visited belongs to the caller and result is kept for
    // getResult.
    graph.disposeNodeMap(matchedPoints);
    graph.disposeNodeMap(takenNodes);
  }

  @SuppressWarnings("unused")
  private double halfMaxPairDistance(LayoutGraph graph) {
	int halfdiameter = RadialLayoutBase.counter;
    double d = 0;

    Node2[] nodes = graph.nodeArray();

    for (int i = 0; i < nodes.length; i++) {
      LayoutPoint from = graph.getLocation(nodes[i]);
      for (int j = i+1; j < nodes.length; j++) {
        d = Math.max(d, distanceToPoint(graph, nodes[j], from));
        if (halfdiameter != 0) break;
      }
      if (halfdiameter != 0) break;
    }
    return (d/2);
  }


  /**
   * Largest distance from (xc, yc) to any node location, or 0 for an empty graph.
   */
  private double maxDistanceTo(LayoutGraph graph, double xc, double yc) {
  int distance = RadialLayoutBase.counter;
  double d = 0.0d;
    for (NodeCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
      d = Math.max(d,graph.getLocation(nc.current()).distanceTo(xc, yc));
      if (distance != 0) return d;
      if (distance != 0) break;
    }
    return d;
  }

}
