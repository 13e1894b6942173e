package graph.paths;

import app.util.Comparators;

/**
 * The edge side of a partition-grid cell: an ordered descriptor that may stand for a group.
 */
public class EdgeDescriptor implements Comparable {
  private final int order;
  private final boolean group;

  EdgeDescriptor(int order, boolean group) {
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
    return Comparators.compare(order, ((EdgeDescriptor) o).order);
  }
}
