package app.layout.router;

import app.base.EdgeList;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.groups.GroupStage;

class EmptyStage extends GroupStage {
	private final RouteProvider provider;

	/**
	 * The layouter is passed to GroupStage; the provider is only stored.
	 */
	EmptyStage(RouteProvider provider, Layouter nextStage) {
		super(nextStage);
		this.provider = provider;
	}

	protected void process(LayoutGraph graph, EdgeList e) {
		/* nothing to be done */
	}
}
