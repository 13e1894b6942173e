package app.layout.radial;

import app.geom.EdgeSegment;
import app.geom.LayoutRect;

/**
 * Sweep item checked by PairChecker: a node box, a segment of an edge, or a free segment, each
 * with the rectangle it covers.
 */
class LayoutItem {

  static final byte NODE = 0;
  static final byte EDGE = 1;
  static final byte SEGMENT = 2;

  private final byte kind;
  private final Object element;
  private final EdgeSegment segment;
  private final LayoutRect position;

  /**
   * element is the node or edge (null for a free segment); segment is null for a node.
   */
  LayoutItem(byte kind, Object element, EdgeSegment segment, LayoutRect position) {
    this.kind = kind;
    this.element = element;
    this.segment = segment;
    this.position = position;
  }

  boolean isNode() {
    return kind == NODE;
  }

  boolean isEdge() {
    return kind == EDGE;
  }

  boolean isSegment() {
    return kind == SEGMENT;
  }

  Object getElement() {
    return element;
  }

  EdgeSegment getSegment() {
    return segment;
  }

  LayoutRect getPosition() {
    return position;
  }
}
