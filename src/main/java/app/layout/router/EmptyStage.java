package app.layout.router;

import app.base.EdgeList;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.groups.GroupStage;

class EmptyStage extends GroupStage {
	private final RouteProvider provider;

	/**
	 * The layouter is passed to GroupStage; imp is only stored.
	 */
	EmptyStage(RouteProvider imp, Layouter empty) {
		super(empty);
		provider = imp;
	}

	protected void process(LayoutGraph graph, EdgeList e) {
		/* nothing to be done */
	}
}
