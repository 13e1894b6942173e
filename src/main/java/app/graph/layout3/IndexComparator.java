package app.graph.layout3;

import app.base.Edge;
import app.util.Comparators;

import java.util.Comparator;

/**
 * A Comparator used to order edge segments according to the layer position
 * of their incident nodes.
 */
class IndexComparator implements Comparator
{

  /** Order by the source nodes if true, otherwise by the target nodes */
  boolean bySource;

  /** Computed ordering indexes of nodes */
  int[] indexMap;

  /**
   * With isOutDirection true, edges are compared by their source nodes' ranks; otherwise by their
   * target nodes'. The order is ascending, and indexMap is indexed by Node2.index().
   */
  IndexComparator(int[] indexMap, boolean isOutDirection)
  {
    this.indexMap = indexMap;
    this.bySource = isOutDirection;
  }

  public int compare(Object o1, Object o2)
  {
    return bySource ? Comparators.compare(indexMap[((Edge) o1).source()
        .index()], indexMap[((Edge) o2).source().index()])
        : Comparators.compare(indexMap[((Edge) o1).target().index()],
            indexMap[((Edge) o2).target().index()]);
  }
}
