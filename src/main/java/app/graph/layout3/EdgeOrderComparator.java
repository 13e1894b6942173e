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
  private final EdgeOrder edgeOrder;

  EdgeOrderComparator(EdgeOrder edgeOrder)
  {
    this.edgeOrder = edgeOrder;
  }

  public int compare(Object o1, Object o2)
  {
    Edge e1 = (Edge) o1, e2 = (Edge) o2;
    // Per-edge arrays are keyed by edge index, while nodePosition is keyed by source node index.
    int edgeIndex1 = e1.index();
    int edgeIndex2 = e2.index();
    // The category decides first; the later keys only break ties.
    int typeCompare = Comparators.compare(edgeOrder.edgeCategory[edgeIndex1], edgeOrder.edgeCategory[edgeIndex2]);
    if(typeCompare != 0)
    {
      return typeCompare;
    }

    // edges with a positive primary order come first
    int primary1 = edgeOrder.primaryOrder[edgeIndex1];
    int primary2 = edgeOrder.primaryOrder[edgeIndex2];
    // Positive values sort before any non-positive one. For example, 3 and 5 order numerically,
    // and both come before 0 or -1. Non-positive values count as equal at this step.
    if(primary1 > 0)
    {
      if(primary2 > 0)
      {
        // then compare numerically
        return Comparators.compare(primary1, primary2);
      }
      return -1;
    }
    if(primary2 > 0)
    {
      return 1;
    }

    // then by the position of the source nodes
    int indexCompare = Comparators.compare(
        edgeOrder.nodePosition[e1.source().index()],
        edgeOrder.nodePosition[e2.source().index()]);
    if(indexCompare != 0)
    {
      return indexCompare;
    }

    // then by the edge rank
    int rankCompare = Comparators.compare(edgeOrder.edgeRank[edgeIndex1],
        edgeOrder.edgeRank[edgeIndex2]);
    if(rankCompare != 0)
    {
      return rankCompare;
    }
    // edges with a positive secondary order come first
    int secondary1 = edgeOrder.secondaryOrder[edgeIndex1];
    int secondary2 = edgeOrder.secondaryOrder[edgeIndex2];
    if(secondary1 > 0)
    {
      if(secondary2 > 0)
      {
        // then compare numerically
        return Comparators.compare(secondary1, secondary2);
      }
      return -1;
    }
    if(secondary2 > 0)
    {
      return 1;
    }
    // Edges equal on every key compare as 0.
    return 0;
  }
}
