package app.graph.layout3;

import app.base.Edge;
import app.util.Comparators;

import java.util.Comparator;

/**
 * A Comparator used to order two edges by the values stored for them and for
 * their source nodes.
 */
class EdgeOrderComparator implements Comparator
{
  private final EdgeOrder outer;

  EdgeOrderComparator(EdgeOrder outer)
  {
    this.outer = outer;
  }

  public int compare(Object o1, Object o2)
  {
    Edge e1 = (Edge) o1, e2 = (Edge) o2;
    // Per-edge arrays are keyed by edge index, while nodePosition is keyed by source node index.
    int nodeKey = e1.index();
    int nodeKey2 = e2.index();
    // The category decides first; the later keys only break ties.
    int typeCompare = Comparators.compare(outer.edgeCategory[nodeKey], outer.edgeCategory[nodeKey2]);
    if(typeCompare != 0)
    {
      return typeCompare;
    }

    // edges with a positive primary order come first
    int orderCompare = outer.primaryOrder[nodeKey];
    int orderCompare2 = outer.primaryOrder[nodeKey2];
    // Positive values sort before any non-positive one. For example, 3 and 5 order numerically,
    // and both come before 0 or -1. Non-positive values count as equal at this step.
    if(orderCompare > 0)
    {
      if(orderCompare2 > 0)
      {
        // then compare numerically
        return Comparators.compare(orderCompare, orderCompare2);
      }
      return -1;
    }
    if(orderCompare2 > 0)
    {
      return 1;
    }

    // then by the position of the source nodes
    int indexCompare = Comparators.compare(
        outer.nodePosition[e1.source().index()],
        outer.nodePosition[e2.source().index()]);
    if(indexCompare != 0)
    {
      return indexCompare;
    }

    // then by the edge rank
    int degreeCompare = Comparators.compare(outer.edgeRank[nodeKey],
        outer.edgeRank[nodeKey2]);
    if(degreeCompare != 0)
    {
      return degreeCompare;
    }
    // edges with a positive secondary order come first
    int orderCompare3 = outer.secondaryOrder[nodeKey];
    int orderCompare4 = outer.secondaryOrder[nodeKey2];
    if(orderCompare3 > 0)
    {
      if(orderCompare4 > 0)
      {
        // then compare numerically
        return Comparators.compare(orderCompare3, orderCompare4);
      }
      return -1;
    }
    if(orderCompare4 > 0)
    {
      return 1;
    }
    // Edges equal on every key compare as 0.
    return 0;
  }
}
