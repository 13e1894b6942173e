package app.layout.radial;

import app.base.ObjectList;
import app.geom.PairVisitor;

/**
 * Collects the intersecting node boxes of a sweep as {@link RadiusFilter} entries.
 */
class EntryCollector implements PairVisitor {

  private final OrganicCircularLayouter layouter;
  private final ObjectList collected = new ObjectList();

  EntryCollector(OrganicCircularLayouter layouter) {
    this.layouter = layouter;
  }

  public void visit(Object a, Object b) {
    this.collected.add(new RadiusFilter(this.layouter.getGraph(), ((NodeInfo) a).getNode(), ((NodeInfo) b).getNode()));
  }

  ObjectList getCollected() {
    return this.collected;
  }
}
