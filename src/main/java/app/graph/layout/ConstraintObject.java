package app.graph.layout;

/**
 * Base class for computing constraint objects (like edges or nodes).
 */
abstract class ConstraintObject {
  int rank;

  /** Returns 0 if the edge is not obstructed by this object. */
  abstract double computeCost(app.base.Edge edge, final double x,
                              final double top, final double bottom,
                              LabelRestorer restorer);

  /**
   * Both subclasses here build the interval over their vertical extent and pass dir and length
   * through.
   */
  abstract ConstraintInterval createConstraint(boolean dir, double length);
}
