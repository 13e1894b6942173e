package app.graph.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores a list of lengths for an edge at a given index.
 */
class PathSpacing {

  app.base.Edge edge;
  int index;
  /**
   * Holds Double values; any other element type fails in normalizeLengths.
   */
  List lengths = new ArrayList();


  public PathSpacing(app.base.Edge edge, int index) {
    this.edge = edge;
    this.index = index;
  }

  public boolean isEmpty() {
    return lengths.isEmpty();
  }

  /**
   * Normalizes the stored lengths against the given source and target point.
   * If the distance between source and target is > 0, the list becomes the
   * series of the original lengths divided by that distance.
   */
  public void normalizeLengths(app.geom.LayoutPoint s,
      app.geom.LayoutPoint t) {
    double pathWidth = s.distanceTo(t);
    // A zero distance leaves the lengths unchanged. Example: lengths 5 and 15 over a distance of
    // 20 become 0.25 and 0.75.
    if (pathWidth > 0.0d) {
      List newList = new ArrayList();
      for (Iterator iter = lengths.iterator(); iter.hasNext();) {
        double length = ((Double) iter.next()).doubleValue();
        newList.add(new Double(length / pathWidth));
      }
      lengths = newList;
    }
  }
}
