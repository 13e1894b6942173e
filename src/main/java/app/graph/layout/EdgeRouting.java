package app.graph.layout;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

/**
 * Helper methods for routing around nodes:
 * <ul>
 *   <li>{@link #pointSide} Determines the position of a point relative to the
 *       bounds of a node.</li> 
 *   <li>{@link #routeSide} Determines to which side of a node the route around the
 *       node should go.</li>
 *   <li>{@link #segmentBounds} Calculates the drawing bounds of a route side.</li>
 *   <li>{@link #nodesOnSide} A list of nodes positioned on a side of the node. </li> 
 *   <li>Other helper methods</li>
 * </ul> 
 *
 */
class EdgeRouting {

  // side of node
  static final byte SIDE_TOP = 1;
  /**
   * Sides are single bits, so MASK_ALL (1|2|4|8 = 15) can stand for all sides or an undetermined
   * side.
   */
  static final byte SIDE_BOTTOM = 2;
  static final byte SIDE_LEFT = 8;
  static final byte SIDE_RIGHT = 4;
  private static final byte MASK_ALL = SIDE_TOP
      | SIDE_BOTTOM | SIDE_LEFT | SIDE_RIGHT;


  /**
   * Returns the side of the node's bounds on which the given point lies, or
   * {@link #MASK_ALL} if the point lies inside the bounds.
   * 
   */
  public static byte pointSide(app.labels.LayoutGraph graph, app.base.Node2 node, app.geom.LayoutPoint p) {
    // Returns MASK_ALL for a point inside the bounds or on their border. The x tests run first, so
    // a point both left of and above the node yields SIDE_LEFT.
    app.labels.NodeBounds bounds = graph.getNodeBounds(node);
    double minX = bounds.getX();
    double minY = bounds.getY();
    double maxX = minX + bounds.getWidth();
    double maxY = minY + bounds.getHeight();

    if (p.x < minX) {
      return SIDE_LEFT;
    }
    if (p.x > maxX) {
      return SIDE_RIGHT;
    }
    if (p.y < minY) {
      return SIDE_TOP;
    }
    if (p.y > maxY) {
      return SIDE_BOTTOM;
    }
    return MASK_ALL;
  }

  /**
   * Determines the side of the given point relative to the bounds of the other
   * node, starting from the side of the point relative to the given node.
   * 
   */
  public static byte routeSide(app.labels.LayoutGraph graph, app.base.Node2 node, app.geom.LayoutPoint p, app.base.Node2 other) {
    app.labels.NodeBounds bounds = graph.getNodeBounds(other);
    double minX = bounds.getX();
    double minY = bounds.getY();
    double maxX = minX + bounds.getWidth();
    double maxY = minY + bounds.getHeight();
    byte pointSide = pointSide(graph, node, p);

    // For a point above or below node, horizontal separation from other is tested before vertical
    // separation; for a point beside it, vertical separation comes first.
    switch (pointSide) {

    case SIDE_TOP:
      if (minX < p.x && maxX < p.x) {
        // strict left
        return SIDE_LEFT;
      } else if (minX > p.x && maxX > p.x) {
        // strict right
        return SIDE_RIGHT;
      } else if (maxY < p.y) {
        // strict above
        return SIDE_TOP;
      } else if (minY > p.y) {
        // strict below
        return SIDE_BOTTOM;
      }

    case SIDE_BOTTOM:
      if (minX < p.x && maxX < p.x) {
        // strict left
        return SIDE_LEFT;
      } else if (minX > p.x && maxX > p.x) {
        // strict right
        return SIDE_RIGHT;
      } else if (maxY < p.y) {
        // strict above
        return SIDE_TOP;
      } else if (minY > p.y) {
        // strict below
        return SIDE_BOTTOM;
      }

    case SIDE_LEFT:
      if (minY < p.y && maxY < p.y) {
        // strict above
        return SIDE_TOP;
      } else if (minY > p.y && maxY > p.y) {
        // strict below
        return SIDE_BOTTOM;
      } else if (maxX < p.x) {
        // strict left
        return SIDE_LEFT;
      } else if (minX > p.x) {
        // strict right
        return SIDE_RIGHT;
      }

    case SIDE_RIGHT:
      if (minY < p.y && maxY < p.y) {
        // strict above
        return SIDE_TOP;
      } else if (minY > p.y && maxY > p.y) {
        // strict below
        return SIDE_BOTTOM;
      } else if (maxX < p.x) {
        // strict left
        return SIDE_LEFT;
      } else if (minX > p.x) {
        // strict right
        return SIDE_RIGHT;
      }

    }
    return MASK_ALL;
  }

  /**
   * Computes the area between the node and the bounds of the given nodes on
   * the given side.
   * 
   */
  public static Rectangle2D segmentBounds(app.labels.LayoutGraph graph, app.base.Node2 node, app.base.NodeList set,
      byte side) {

    // The gap is measured against the joint bounds of all nodes in set, not against each node.
    Rectangle2D nodeBounds = app.labels.BoundsCalc.calculate(graph, set.nodes());
    Rectangle2D.Double bounds = new Rectangle2D.Double();

    // Example for SIDE_TOP: the node starts at y=100 and the set spans y 20..60, so the frame runs
    // from y=60 with height 40. If the set overlaps the node, the height or width becomes
    // negative. An unknown side returns an all-zero rectangle.
    switch (side) {
    case SIDE_TOP:
      double x0 = Math.min(graph.getX(node), nodeBounds.getX());
      double x1 = Math.max(graph.getX(node) + graph.getWidth(node), nodeBounds.getX()
          + nodeBounds.getWidth());
      double y0 = nodeBounds.getY() + nodeBounds.getHeight();
      double y1 = graph.getY(node);
      bounds.setFrame(x0, y0, x1 - x0, y1 - y0);
      break;

    case SIDE_BOTTOM:
      x0 = Math.min(graph.getX(node), nodeBounds.getX());
      x1 = Math.max(graph.getX(node) + graph.getWidth(node), nodeBounds.getX()
          + nodeBounds.getWidth());
      y0 = graph.getY(node) + graph.getHeight(node);
      y1 = nodeBounds.getY();
      bounds.setFrame(x0, y0, x1 - x0, y1 - y0);
      break;

    case SIDE_LEFT:
      x0 = nodeBounds.getX() + nodeBounds.getWidth();
      x1 = graph.getX(node);
      y0 = Math.min(nodeBounds.getY(), graph.getY(node));
      y1 = Math.max(graph.getY(node) + graph.getHeight(node), nodeBounds.getY()
          + nodeBounds.getHeight());
      bounds.setFrame(x0, y0, x1 - x0, y1 - y0);
      break;

    case SIDE_RIGHT:
      x0 = graph.getX(node) + graph.getWidth(node);
      x1 = nodeBounds.getX();
      y0 = Math.min(nodeBounds.getY(), graph.getY(node));
      y1 = Math.max(graph.getY(node) + graph.getHeight(node), nodeBounds.getY()
          + nodeBounds.getHeight());
      bounds.setFrame(x0, y0, x1 - x0, y1 - y0);
    }
    return bounds;
  }

  /**
   * Returns the nodes that lie on the given side of the node at least the
   * given distance away.
   * 
   */
  public static app.base.NodeList nodesOnSide(app.labels.LayoutGraph graph, app.base.Node2 node,
      app.base.NodeList set, byte side, double dist) {

    app.labels.NodeBounds bounds = graph.getNodeBounds(node);
    double minX = bounds.getX();
    double minY = bounds.getY();
    double maxX = minX + bounds.getWidth();
    double maxY = minY + bounds.getHeight();
    // Uses the bounds of node fetched above; the bounds variable is reused for each other node
    // inside the loop.
    app.base.NodeCursor it = set.nodes();

    app.base.NodeList result = new app.base.NodeList();

    while (it.ok()) {
      app.base.Node2 other = it.node();
      bounds = graph.getNodeBounds(other);

      switch (side) {
      case SIDE_TOP:
        // Inclusive margin. Example: minY=100 and dist=10 accept a node whose bottom is at 90 but
        // not one at 91. Overlapping nodes are never added, and an unknown side yields an empty
        // list.
        if (minY - dist >= bounds.getY() + bounds.getHeight()) {
          result.add(other);
        }
        break;

      case SIDE_BOTTOM:
        if (maxY + dist <= bounds.getY()) {
          result.add(other);
        }
        break;

      case SIDE_LEFT:
        if (minX - dist >= bounds.getX() + bounds.getWidth()) {
          result.add(other);
        }
        break;

      case SIDE_RIGHT:
        if (maxX + dist <= bounds.getX()) {
          result.add(other);
        }
      }
      it.next();
    }
    return result;
  }

  /**
   * Determines the side on which most of the opposite nodes of the given edges
   * lie. On a tie, top is preferred over bottom, bottom over left and left
   * over right.
   */
  public static byte dominantSide(app.labels.LayoutGraph graph, final app.base.Node2 start, final app.base.EdgeList edges,
      final boolean out) {

    app.labels.NodeBounds nodeBounds = graph.getNodeBounds(start);
    final double minX = nodeBounds.getX();
    final double minY = nodeBounds.getY();
    final double maxX = minX + nodeBounds.getWidth();
    final double maxY = minY + nodeBounds.getHeight();
    app.labels.NodeBounds otherBounds;

    double[] sides = new double[4];
    app.base.EdgeCursor it = edges.edges();

    while (it.ok()) {
      // out picks the targets of the edges, otherwise their sources.
      otherBounds = graph.getNodeBounds(out ? it.edge().target() : it.edge().source());

      // The tests are independent, so a diagonal neighbour counts for two sides. With no edges
      // every count is 0 and the result is SIDE_TOP.
      if (otherBounds.getY() + otherBounds.getHeight() < minY) {
        // top
        sides[0] += 1.0d;
      }
      if (otherBounds.getY() > maxY) {
        // bottom
        sides[1] += 1.0d;
      }
      if (otherBounds.getX() + otherBounds.getWidth() < minX) {
        // left
        sides[2] += 1.0d;
      }
      if (otherBounds.getX() > maxX) {
        // right
        sides[3] += 1.0d;
      }
      it.next();
    }

    byte result = SIDE_TOP;
    double max = sides[0];
    if (sides[1] > max) {
      result = SIDE_BOTTOM;
      max = sides[1];
    }
    if (sides[2] > max) {
      result = SIDE_LEFT;
      max = sides[2];
    }
    if (sides[3] > max) {
      result = SIDE_RIGHT;
      max = sides[3];
    }
    return result;
  }

  /*
   * Returns the last candidate registered for the edge that is not marked
   * bad, or the first candidate if all of them are.
   */
  private static app.labels.CandidateThreshold findCandidate(
      app.base.Edge edge, boolean source,
      app.base.Graph graph) {
    app.base.DataProvider candidateMap =
        graph.getDataProvider(source ? app.labels.CandidateThreshold.SOURCE_DP_KEY : app.labels.CandidateThreshold.TARGET_DP_KEY);

    // Returns null when there is no provider, no entry for the edge, or an empty candidate
    // collection.
    if (candidateMap == null || candidateMap.get(edge) == null) {
      return null;
    } else {
      Collection candidates = (Collection) candidateMap.get(edge);
      if (candidates.isEmpty()) {
        return null;
      }
      app.labels.CandidateThreshold candidate = null;
      for (Iterator iter = candidates.iterator(); iter.hasNext();) {
        app.labels.CandidateThreshold curr =
            (app.labels.CandidateThreshold) iter.next();
        if (candidate == null) {
          //we want to always have a default
          candidate = curr;
        }
        if (!curr.isFixed()) {
          candidate = curr;
        }
      }
      return candidate;
    }
  }

  /**
   * Returns true if the candidate allows each of the four sides.
   */
  private static boolean isUnconstrained(
      app.labels.CandidateThreshold candidate) {
    return candidate.hasSide(SIDE_RIGHT) &&
        candidate.hasSide(SIDE_LEFT) &&
        candidate.hasSide(SIDE_TOP) &&
        candidate.hasSide(SIDE_BOTTOM);
  }

  /**
   * Computes the dominant side for the given edges, taking the port
   * candidates of the edges into account.
   */
  public static byte computeSide(app.labels.LayoutGraph graph,
      final app.base.Node2 start,
      final app.base.EdgeList edges) {

    app.labels.NodeBounds nodeBounds = graph.getNodeBounds(start);
    final double minX = nodeBounds.getX();
    final double minY = nodeBounds.getY();
    final double maxX = minX + nodeBounds.getWidth();
    final double maxY = minY + nodeBounds.getHeight();

    double[] sides = new double[4];
    app.base.EdgeCursor it;

    // Only the target-side candidate of the first edge counts, and its allowed sides are added as
    // they are.
    app.labels.CandidateThreshold candidate =
        findCandidate(edges.firstEdge(), false,
        graph);

    if (candidate != null && !isUnconstrained(candidate)) {
      //a candidate that allows every side gives no preference
      if (candidate.hasSide(SIDE_TOP)) {
        sides[0] += 1.0d;
      }
      if (candidate.hasSide(SIDE_BOTTOM)) {
        sides[1] += 1.0d;
      }
      if (candidate.hasSide(SIDE_LEFT)) {
        sides[2] += 1.0d;
      }
      if (candidate.hasSide(SIDE_RIGHT)) {
        sides[3] += 1.0d;
      }
    }

    it = edges.edges();
    while (it.ok()) {
      final app.base.Edge edge = it.edge();
      candidate =
          findCandidate(edge, true, graph);

      // A source-side candidate's allowed side is credited to the opposite side of start: an
      // allowed bottom adds to top, an allowed left adds to right.
      if (candidate != null && !isUnconstrained(candidate)) {
        //a candidate that allows every side gives no preference
        if (candidate.hasSide(SIDE_BOTTOM)) {
          sides[0] += 1.0d;
        }
        if (candidate.hasSide(SIDE_TOP)) {
          sides[1] += 1.0d;
        }
        if (candidate.hasSide(SIDE_RIGHT)) {
          sides[2] += 1.0d;
        }
        if (candidate.hasSide(SIDE_LEFT)) {
          sides[3] += 1.0d;
        }
      }

      // Only targets are examined, so each edge is counted as if it leaves start.
      app.labels.NodeBounds otherBounds = graph.getNodeBounds(edge.target());
      if (otherBounds.getY() + otherBounds.getHeight() < minY) {
        // top
        sides[0] += 1.0d;
      }
      if (otherBounds.getY() > maxY) {
        // bottom
        sides[1] += 1.0d;
      }
      if (otherBounds.getX() + otherBounds.getWidth() < minX) {
        // left
        sides[2] += 1.0d;
      }
      if (otherBounds.getX() > maxX) {
        // right
        sides[3] += 1.0d;
      }
      it.next();
    }

    // The bonus is half a count, so it only breaks ties and never outweighs one whole vote.
    // Example: top 2 and left 2 with vertical spread give left 2.5, which wins.
    if (isSpreadVertical(graph, edges)) {
      //slightly favor right and left
      sides[2] += 0.5d;
      sides[3] += 0.5d;
    } else {
      //slightly favor top and bottom
      sides[0] += 0.5d;
      sides[1] += 0.5d;
    }

    byte result = SIDE_TOP;
    double max = sides[0];
    if (sides[1] > max) {
      result = SIDE_BOTTOM;
      max = sides[1];
    }
    if (sides[2] > max) {
      result = SIDE_LEFT;
      max = sides[2];
    }
    if (sides[3] > max) {
      result = SIDE_RIGHT;
      max = sides[3];
    }
    return result;
  }

  /**
   * Determines if the centers of the edges' target nodes spread more
   * vertically than horizontally around their average center.
   */
  static boolean isSpreadVertical(app.labels.LayoutGraph graph, app.base.EdgeList edges) {
    // Squared deviations are summed and not divided, which is fine because both axes share the
    // same count. With an empty list the averages are NaN (0/0) and the result is false.
    double xAverage = 0.0d;
    double yAverage = 0.0d;
    double xDev = 0.0d;
    double yDev = 0.0d;

    // First pass
    app.base.EdgeCursor it = edges.edges();
    while (it.ok()) {
      xAverage += graph.getCenterX(it.edge().target());
      yAverage += graph.getCenterY(it.edge().target());
      it.next();
    }
    xAverage /= edges.size();
    yAverage /= edges.size();

    // Second pass
    it = edges.edges();
    while (it.ok()) {
      xDev += (xAverage - graph.getCenterX(it.edge().target()))
          * (xAverage - graph.getCenterX(it.edge().target()));
      yDev += (yAverage - graph.getCenterY(it.edge().target()))
          * (yAverage - graph.getCenterY(it.edge().target()));
      it.next();
    }

    // A tie counts as horizontal spread. Example: targets centred at (0,0) and (0,10) give xDev 0
    // and yDev 50, so the result is true.
    if (yDev > xDev) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gives the opposite side of the given side.
   * 
   */
  public static byte opposite(byte side) {
    // Any value other than a single side, MASK_ALL included, maps to MASK_ALL.
    switch (side) {
    case SIDE_TOP:
      return SIDE_BOTTOM;

    case SIDE_BOTTOM:
      return SIDE_TOP;

    case SIDE_LEFT:
      return SIDE_RIGHT;

    case SIDE_RIGHT:
      return SIDE_LEFT;

    default:
      return MASK_ALL;
    }
  }

  /**
   * Exact double comparison; no tolerance is applied.
   */
  public static boolean haveSameX(app.geom.LayoutPoint p1, app.geom.LayoutPoint p2) {
    return p1.x == p2.x;
  }

  public static boolean haveSameY(app.geom.LayoutPoint p1, app.geom.LayoutPoint p2) {
    return p1.y == p2.y;
  }

  /**
   * path must hold at least two points, and only the first two are used. A point exactly at the
   * node's centre gives SIDE_BOTTOM or SIDE_RIGHT.
   */
  public static byte sideBetween(app.labels.LayoutGraph graph, app.base.Node2 node,
      app.base.ObjectList path) {
    app.geom.LayoutPoint p1 = (app.geom.LayoutPoint) path.get(0);
    app.geom.LayoutPoint p2 = (app.geom.LayoutPoint) path.get(1);
    if (haveSameX(p1, p2)) {
      if (p1.y < graph.getCenterY(node)) {
        return SIDE_TOP;
      } else {
        return SIDE_BOTTOM;
      }
    } else {
      if (p1.x < graph.getCenterX(node)) {
        return SIDE_LEFT;
      } else {
        return SIDE_RIGHT;
      }
    }
  }
}
