package app.graph.layout3;

import app.base.Edge;
import app.util.Comparators;

import java.util.Comparator;

/**
 * A Comparator used to order two edge segments by the position of their end
 * points, in descending order.
 */
class SegmentComparator implements Comparator
{
  /**
   * Compares the segments according to their source coordinates if true is
   * passed to constructor; otherwise it compares by their target coordinates.
   */
  boolean bySource;

  /**
   * Compares the X-coordinates of the attached edge segments if true is passed
   * to constructor; otherwise it compares by their Y-coordinates.
   */
  boolean useFirstValue;

  SegmentComparator(EdgeOrder edgeOrder, boolean bySource, boolean useFirstValue)
  {
    this.edgeOrder = edgeOrder;
    this.bySource = bySource;
    this.useFirstValue = useFirstValue;
  }

  public int compare(Object o1, Object o2)
  {
    // The arguments are swapped to give descending order. For example, x values 3 and 7 compare as
    // (7, 3), so the segment at 7 sorts first.
    Edge origSeg = (Edge) o2, destSeg = (Edge) o1;
    if(bySource)
    {
      if(useFirstValue)
        return Comparators.compare(edgeOrder.graph.getSourcePoint(origSeg).x,
            edgeOrder.graph.getSourcePoint(destSeg).x);
      return Comparators.compare(edgeOrder.graph.getSourcePoint(origSeg).y,
          edgeOrder.graph.getSourcePoint(destSeg).y);
    }
    if(useFirstValue)
      return Comparators.compare(edgeOrder.graph.getTargetPoint(origSeg).x,
          edgeOrder.graph.getTargetPoint(destSeg).x);
    return Comparators.compare(edgeOrder.graph.getTargetPoint(origSeg).y,
        edgeOrder.graph.getTargetPoint(destSeg).y);
  }

  private final EdgeOrder edgeOrder;
}
