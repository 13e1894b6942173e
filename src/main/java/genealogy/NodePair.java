package genealogy;

import app.base.Node2;

/**
* Helper class that describes an ordered pair of nodes.
*/
final class NodePair {

  private final Node2 from;
  private final Node2 to;

  NodePair(final Node2 from, final Node2 to) {
    this.from = from;
    this.to = to;
  }
  
  /**
   * Whether this pair consists of the same two nodes in the same order as another one.
   * @param o another object to compare this one with.
   * @return whether both pairs hold the same nodes in the same order.
  */
  public boolean equals(final Object o) {
    // Nodes are compared by identity, and order matters.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final NodePair nodePair = (NodePair)o;

    if (to != nodePair.to) {
      return false;
    }
    if (from != nodePair.from) {
      return false;
    }
    return true;
  }
  
  /**
   * The hash code for this pair depends on both nodes and their order.
   * @return the hash code for this pair.
  */
  public int hashCode() {
    // Swapped pairs usually hash differently. A null node throws here.
    return from.hashCode() * 31 + to.hashCode();
  }
}
