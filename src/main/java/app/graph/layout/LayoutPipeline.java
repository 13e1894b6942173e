package app.graph.layout;

import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Runs a first stage, then a second stage; a missing stage is skipped. The stages read the edges
 * to work on under {@link Layouter#DEFAULT_KEY} unless they are given another key. By default the
 * first stage is a {@link LabelSpacer} and there is no second stage.
 */
public class LayoutPipeline implements Layouter {
    private Layouter firstStage = new LabelSpacer();
    private Layouter secondStage;

    public Layouter getFirstStage() {
        return firstStage;
    }

    public void setFirstStage(Layouter firstStage) {
        this.firstStage = firstStage;
    }

    public Layouter getSecondStage() {
        return secondStage;
    }

    public void setSecondStage(Layouter secondStage) {
        this.secondStage = secondStage;
    }

    public boolean canLayout(LayoutGraph graph) {
        return (firstStage == null || firstStage.canLayout(graph))
                && (secondStage == null || secondStage.canLayout(graph));
    }

    public void doLayout(LayoutGraph graph) {
        if (firstStage != null) {
            firstStage.doLayout(graph);
        }
        if (secondStage != null) {
            secondStage.doLayout(graph);
        }
    }
}
