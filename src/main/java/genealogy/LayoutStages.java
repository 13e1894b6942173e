package genealogy;

import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its stages one after the other. Also holds the node key under which each family member
 * finds the layouter of its family group.
 */
class LayoutStages implements Layouter {

  /**
   * Node key: the layouter that arranges the family group the node belongs to.
   */
  static final Object LAYOUTER_DPKEY = "genealogy.LayoutStages.LAYOUTER_DPKEY";

  private final List stages = new ArrayList();

  void addStage(final Layouter stage) {
    stages.add(stage);
  }

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    for (int i = 0; i < stages.size(); i++) {
      ((Layouter) stages.get(i)).doLayout(graph);
    }
  }
}
