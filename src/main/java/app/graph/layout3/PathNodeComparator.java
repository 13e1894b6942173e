/*
 * Sorts edges by handing their two target nodes and the stored node order to
 * NodeOrder.compareNodes, so source nodes play no part in the result.
 */
package app.graph.layout3;

import app.base.Edge;
import app.base.Node2;

import java.util.Comparator;

/**
 * Compares edges by the order of their target nodes
 */
class PathNodeComparator implements Comparator
{
  /**
   * Fixed at construction and used by every comparison.
   */
  private final NodeOrder nodeOrder;

  PathNodeComparator(NodeOrder nodeOrder)
  {
    this.nodeOrder = nodeOrder;
  }

  public int compare(final Object o1, final Object o2)
  {
    Node2 target1 = ((Edge) o1).target();
    Node2 target2 = ((Edge) o2).target();
    return NodeOrder.compareNodes(nodeOrder, target1, target2);
  }
}
