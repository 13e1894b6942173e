package app.graph.layout;

import app.geom.EdgeSegment;

import java.awt.geom.Rectangle2D;

/**                     
 * Track segment with its bounds and an optional node covering its area.
 *
 */
class Track {

  /**
   * Smallest width or height of the node placed over an anchor.
   */
  static final double MIN_SIZE = 4.0d;

  private final EdgeSegment sourceAnchor;
  private final double length;
  private final boolean horizontal;
  private final Rectangle2D bounds;
  private final boolean fixed;
  private app.base.Node2 placedNode;


  /**
   * Non-fixed creation of a segment. Track's bounds are set to the bounds of
   * the anchor itself.
   * 
   */
  Track(EdgeSegment anchor) {
    this(anchor, false, null);
  }

  Track(EdgeSegment anchor, boolean fixed, Rectangle2D bounds) {
    this.sourceAnchor = normalize(anchor);
    // The length of the anchor, which is the same before and after normalization.
    this.length = anchor.getStart().distanceTo(anchor.getEnd());
    this.bounds = bounds != null ? bounds : new Rectangle2D.Double(Math.min(anchor
        .getStartX(), anchor.getEndX()), Math.min(anchor.getStartY(), anchor.getEndY()),
        Math.abs(anchor.getEndX() - anchor.getStartX()), Math.abs(anchor.getEndY()
        - anchor.getStartY()));
    this.fixed = fixed;
    // A zero-length anchor counts as horizontal.
    this.horizontal = anchor.getStartY() == anchor.getEndY();
  }

  /**
   * Is this segment in horizontal direction?
   *
   */
  boolean isHorizontal() {
    return horizontal;
  }

  EdgeSegment getAnchor() {
    return sourceAnchor;
  }

  Rectangle2D getBounds() {
    return bounds;
  }

  double getLength() {
    return length;
  }

  /**
   * Gives y for a horizontal track and x for a vertical one, read from the normalized anchor.
   */
  double getCoordinate() {
    return horizontal ? sourceAnchor.getStartY() : sourceAnchor.getStartX();
  }

  /**
   * Is this a fixed track?
   */
  boolean isFixed() {
    return fixed;
  }

  /**
   * Idempotent: once created, the node is kept and later calls do nothing.
   */
  void placeNode(app.labels.LayoutGraph graph) {
    if (placedNode != null) {
      return;
    }
    double width = Math.abs(sourceAnchor.getEndX() - sourceAnchor.getStartX());
    double height = Math.abs(sourceAnchor.getEndY() - sourceAnchor.getStartY());
    double x = Math.min(sourceAnchor.getStartX(), sourceAnchor.getEndX());
    double y = Math.min(sourceAnchor.getStartY(), sourceAnchor.getEndY());

    // The area grows around its centre. Example: a vertical anchor at x=50 with width 0 becomes
    // x=48 with width 4.
    if (width < MIN_SIZE) {
      x = x - (MIN_SIZE - width) / 2.0d;
      width = MIN_SIZE;
    }
    if (height < MIN_SIZE) {
      y = y - (MIN_SIZE - height) / 2.0d;
      height = MIN_SIZE;
    }
    // add a node covering the real anchor area
    placedNode = graph.createNode();
    graph.setSize(placedNode, width, height);
    graph.setLocation(placedNode, x, y);
  }

  app.base.Node2 getNode() {
    return placedNode;
  }

  /**
   * Returns the segment oriented so that it runs left to right, or top to
   * bottom if it is vertical.
   */
  static EdgeSegment normalize(EdgeSegment anchor) {
    // Returns the same instance when it is already oriented, and a reversed copy otherwise.
    if (anchor.getStartX() < anchor.getEndX()) {
      return anchor;
    } else if (anchor.getStartX() > anchor.getEndX()) {
      return new EdgeSegment(anchor.getEnd(), anchor.getStart());
    }
    if (anchor.getStartY() <= anchor.getEndY()) {
      return anchor;
    }
    return new EdgeSegment(anchor.getEnd(), anchor.getStart());
  }

}
