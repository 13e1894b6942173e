/*
 * A straight segment from its start point to its end point that acts as an obstacle. computeCost
 * prices a vertical probe at x, spanning top to bottom, against the segment. createConstraint
 * covers the segment's y range.
 */
package app.graph.layout;

class EdgeObject extends ConstraintObject {
  private final double startX;
  private final double startY;
  private final double endX;
  private final double endY;

  EdgeObject(double startX, double startY, double endX, double endY) {
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
  }

  public String toString() {
    return "EdgeObject{}";
  }

  /**
   * The interval always runs from the smaller to the larger y, whatever direction the segment was
   * given in.
   */
  ConstraintInterval createConstraint(boolean dir, double length) {
    return new ConstraintInterval(dir, length,
                     Math.min(startY, endY), Math.max(startY, endY), this);
  }

  double computeCost(app.base.Edge edge,
                     final double x,
                     final double top, final double bottom,
                     LabelRestorer restorer) {
    // Check for overlap
    if (bottom < startY && bottom < endY) {
      return 0;
    }
    if (top > startY && top > endY) {
      return 0;
    }
    // An edge that does not reach x costs nothing
    if (x < Math.min(startX, endX) || x > Math.max(startX, endX)) {
      return 0;
    }
    double crossingCost = restorer.getEdgeCrossingCost();
    if (endX != startX) {
      // Not a vertical line
      double myX = (endY - startY) / (endX - startX) * (x - startX) + startY;
      // myX is the segment's y at x, found by linear interpolation. For example, (0,0) to (10,20)
      // at x=5 gives 10, which is charged crossingCost only if top <= 10 <= bottom.
      return myX <= bottom && myX >= top ? crossingCost : 0;
    } else {
      // Here the segment lies along x itself, so it costs the overlap cost whenever its y span
      // meets top to bottom.
      double overlapCost = restorer.getEdgeOverlapCost();
      if (endY > startY) {
        // Normal edge
        return top <= endY && bottom >= startY ? overlapCost : 0;
      } else {
        // Edge in opposite order
        return top <= startY && bottom >= endY ? overlapCost : 0;
      }
    }
  }
}
