package graph.paths;

import app.util.Comparators;

/**
 * The node side of a partition-grid cell: an ordered descriptor that may stand for a group.
 */
public class Node implements Comparable {
  /** Control flag; stays false. */
  static boolean tracing = false;

  private final int order;
  private final boolean group;

  Node(int order, boolean group) {
    this.order = order;
    this.group = group;
  }

  public int getOrder() {
    return order;
  }

  public boolean isGroup() {
    return group;
  }

  public int compareTo(Object o) {
    return Comparators.compare(order, ((Node) o).order);
  }
}
