package app.labels;

/**
 * The innermost step of a {@link MultiStageLayouter}'s stage chain: runs the layouter's own core
 * layout.
 */
class CoreAdapter implements Layouter {
	private final MultiStageLayouter layouter;

	CoreAdapter(final MultiStageLayouter layouter) {
		this.layouter = layouter;
	}

	public boolean canLayout(final LayoutGraph graph) {
		return layouter.isApplicable(graph);
	}

	public void doLayout(final LayoutGraph graph) {
		layouter.runLayout(graph);
	}
}
