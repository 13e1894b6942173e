package app.labels;

/**
 * A stage is a part of a multi stage layout algorithm.
 *
 */

public abstract class ChainedStage implements LayoutHook {
	/**
	 * Null marks this stage as the last one in the chain.
	 */
	private Layouter nextStage;

    /**
     * Initialize a stage with no successor.
     */
    public ChainedStage() {
		this(null);
	}

    /**
     * Initialize a stage with given successor.
     */
	public ChainedStage(final Layouter nextStage) {
		this.nextStage = nextStage;
	}

    /**
     * Specified by {@link LayoutHook}.
     */
	public void setNextStage(final Layouter nextStage) {
		this.nextStage = nextStage;
	}

    /**
     * Returns the successor of this stage.
     * This method may return <code>null</code>.
     */
	public Layouter getNextStage() {
		return nextStage;
	}

    /**
     * Calls the successor of this stage after this stage is done with layouting.
     */
	protected void doNextLayout(final LayoutGraph graph) {
		// With no successor, the chain ends here without error.
		if(nextStage != null) {
			nextStage.doLayout(graph);
		}
	}

    /**
     * Returns whether the successor of this stage can layout given <code>graph</code>.
     * If there is no successor this method returns <code>true</code>.
     */
	protected boolean canNextLayout(final LayoutGraph graph) {
		// A missing successor never vetoes, so only this stage's own check decides.
		if(nextStage != null) {
			return nextStage.canLayout(graph);
		} else {
			return true;
		}
	}
}
