package app.labels;

/**
 * The label stage of a {@link MultiStageLayouter}. It runs the next stage and leaves the labels
 * where the layout puts them; it places no labels itself.
 */
public class LabelStage extends ChainedStage {
	public LabelStage() {
		super();
	}

	public boolean canLayout(final LayoutGraph graph) {
		return canNextLayout(graph);
	}

	public void doLayout(final LayoutGraph graph) {
		doNextLayout(graph);
	}
}
