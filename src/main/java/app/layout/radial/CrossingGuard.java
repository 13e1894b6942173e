package app.layout.radial;

import app.base.Node2;
import app.geom.EdgeSegment;
import app.geom.LayoutRect;
import app.labels.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the known close or crossing pairs of a drawing and the distance under which items count
 * as close.
 */
class CrossingGuard {

  private final LayoutGraph graph;
  private final double distance;
  private final Map pairs = new HashMap();

  CrossingGuard(LayoutGraph graph, double distance) {
    this.graph = graph;
    this.distance = distance;
  }

  static Map pairsOf(CrossingGuard guard) {
    return guard.pairs;
  }

  /**
   * Whether the rectangles of the two items overlap.
   */
  static boolean boxesIntersect(CrossingGuard guard, LayoutItem a, LayoutItem b) {
    return LayoutRect.intersects(a.getPosition(), b.getPosition());
  }

  static boolean areNodesClose(CrossingGuard guard, LayoutItem a, LayoutItem b) {
    return LayoutRect.intersects(OrganicCircularLayouter.enlarge(a.getPosition(), guard.distance), b.getPosition());
  }

  static boolean isNodeNearSegment(CrossingGuard guard, LayoutItem node, LayoutItem segment) {
    return segment.getSegment().intersects(OrganicCircularLayouter.enlarge(node.getPosition(), guard.distance));
  }

  static boolean isSegmentNear(CrossingGuard guard, Node2 node, EdgeSegment segment) {
    return segment.intersects(OrganicCircularLayouter.enlarge(guard.graph.getBoundingBox(node), guard.distance));
  }
}
