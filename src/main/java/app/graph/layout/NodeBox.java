package app.graph.layout;

/**
 * Rectangle spanning the two corner points of a region.
 */
class NodeBox extends app.geom.LayoutRect {

  /**
   * Region this box was built from; the box keeps its own copy of the corner coordinates.
   */
  Region source;

  /**
   * Width and height are max minus min, so the region's min corner must not exceed its max corner.
   */
  NodeBox(Region src) {
    super(src.min.x, src.min.y,
        src.max.x - src.min.x,
        src.max.y - src.min.y);
    this.source = src;
  }

  public app.geom.LayoutRect asBounds() { return this; }
}
