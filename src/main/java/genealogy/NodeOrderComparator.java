package genealogy;

import app.base.Node2;
import app.labels.LayoutGraph;

import java.util.Comparator;

/**
 * Orders the nodes of a family group from left to right by the x coordinate of their centre in the
 * current drawing.
 */
class NodeOrderComparator implements Comparator {

  private final LayoutGraph graph;

  NodeOrderComparator(final FamilyTreeLayoutStage owner, final LayoutGraph graph) {
    this.graph = graph;
  }

  public int compare(final Object o1, final Object o2) {
    return Double.compare(graph.getCenterX((Node2) o1), graph.getCenterX((Node2) o2));
  }
}
