package genealogy;

import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Wraps a layouter that can be switched off; while off, doLayout does nothing.
 */
class StageWrapper implements Layouter {

  private final Layouter layouter;
  private boolean enabled = true;

  StageWrapper(final Layouter layouter) {
    this.layouter = layouter;
  }

  boolean isEnabled() {
    return enabled;
  }

  void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    if (enabled) {
      layouter.doLayout(graph);
    }
  }
}
