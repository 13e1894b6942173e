package app.layout.radial;

import app.base.NodeList2;
import app.geom.PairVisitor;

/**
 * Collects the intersecting node boxes of a sweep as {@link RadiusFilter} entries.
 */
class EntryCollector implements PairVisitor {

  private final OrganicCircularLayouter layouter;
  private final NodeList2 collected = new NodeList2();

  EntryCollector(OrganicCircularLayouter layouter) {
    this.layouter = layouter;
  }

  public void visit(Object a, Object b) {
    this.collected.add(new RadiusFilter(this.layouter.getGraph(), ((NodeInfo) a).getNode(), ((NodeInfo) b).getNode()));
  }

  NodeList2 getCollected() {
    return this.collected;
  }
}
