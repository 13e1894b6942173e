package app.labels;

/**
 * The bend stage of a {@link MultiStageLayouter}: the next stage sees the bends of the edges as
 * dummy nodes, and the bends end at their centres (see {@link BendConverter}).
 */
public class HierarchicalLayouter extends BendConverter {
	public HierarchicalLayouter() {
		super();
	}

	public HierarchicalLayouter(final Layouter next) {
		super(next);
	}
}
