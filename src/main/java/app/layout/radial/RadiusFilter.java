package app.layout.radial;

import app.base.Node2;
import app.geom.LayoutRect;
import app.labels.LayoutGraph;

/**
 * A pair of nodes found overlapping; it is tested again against their current boxes.
 */
class RadiusFilter {

  private final LayoutGraph graph;
  private final Node2 first;
  private final Node2 second;

  RadiusFilter(LayoutGraph graph, Node2 first, Node2 second) {
    this.graph = graph;
    this.first = first;
    this.second = second;
  }

  /**
   * Whether the two boxes, each grown by half the distance, still intersect.
   */
  boolean isOverlapping(double distance) {
    return LayoutRect.intersects(OrganicCircularLayouter.enlarge(this.graph.getBoundingBox(this.first), distance / 2.0d),
        OrganicCircularLayouter.enlarge(this.graph.getBoundingBox(this.second), distance / 2.0d));
  }
}
