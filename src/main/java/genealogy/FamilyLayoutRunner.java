package genealogy;

import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Runs one family tree layout: the family groups are arranged by the recording stage, which is
 * put in front of a FamilyTreeLayoutStage here, and the core places them. When the
 * preprocessing wrapper is on, it runs and reaches the core itself; otherwise the core runs alone.
 */
class FamilyLayoutRunner implements Layouter {

  private final FamilyTreeLayouter layouter;
  private final StageWrapper preprocessor;
  private final PositionRecordingStage recorder;
  private final FamilyCoreLayouter core;

  FamilyLayoutRunner(final FamilyTreeLayouter layouter, final StageWrapper preprocessor,
                     final PositionRecordingStage recorder, final FamilyCoreLayouter core) {
    this.layouter = layouter;
    this.preprocessor = preprocessor;
    this.recorder = recorder;
    this.core = core;
  }

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    core.readGroups(graph);
    recorder.setNextStage(new FamilyTreeLayoutStage(layouter, null));
    if (preprocessor.isEnabled()) {
      preprocessor.doLayout(graph);
    } else {
      core.doLayout(graph);
    }
  }
}
