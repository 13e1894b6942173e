package app.layout.radial;

import app.base.DataProvider;
import app.labels.LayoutGraph;
import app.layout.ChartLayout;
import app.layout.LayoutHook;

/**
 * Marks the layouter's fixed (peripheral) nodes as fixed for the spring run, so an incremental
 * run keeps them where they are; the earlier marker provider is restored afterwards.
 */
class PeripheralStep implements LayoutHook {

  private final OrganicCircularLayouter layouter;
  private DataProvider previous;

  PeripheralStep(OrganicCircularLayouter layouter) {
    this.layouter = layouter;
  }

  public void captureState(LayoutGraph graph) {
    this.previous = graph.getDataProvider(ChartLayout.defaultMarker);
    graph.addDataProvider(ChartLayout.defaultMarker, OrganicCircularLayouter.fixedFlagsOf(this.layouter));
  }

  public void applyBounds(LayoutGraph graph) {
    if (this.previous != null) {
      graph.addDataProvider(ChartLayout.defaultMarker, this.previous);
    } else {
      graph.removeDataProvider(ChartLayout.defaultMarker);
    }
    this.previous = null;
  }
}
