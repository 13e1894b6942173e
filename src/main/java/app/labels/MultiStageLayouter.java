package app.labels;

import app.base.DataProvider;
import app.base.Graph;
import app.base.NodeCursor;
import layout.group.DelegatingLayouter;
import app.labels.group.GroupKeys;
import app.labels.scoring.CompactionStage;
import app.util.DataProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for multi stage layouters.
 *
 * @see PortStage
 * @see LabelStage
 * @see HierarchicalLayouter
 * @see KeyedElementStage
 * @see layout.group.DelegatingLayouter
 *
 */
public abstract class MultiStageLayouter implements Layouter {
	/**
	 * Marker provider key; while it is present, nested layouters skip the node size check that an
	 * outer call already did.
	 */
	private static final String NODE_SIZE_CHECKED_KEY = "y.layout.CANONIC_MULTI_STAGE_LAYOUTER_NODE_SIZE_CHECKED_DPKEY";

	private LayoutHook portStage;
	private LayoutHook labelStage;
	private LayoutHook bendStage;
	private LayoutHook groupStage;
	private LayoutHook orientationStage;
	private LayoutHook compactionStage;
	private LayoutHook edgeStage;
	/**
	 * By default every built-in stage runs except the group and compaction stages.
	 */
	boolean labelingEnabled = true;
	boolean portsEnabled = true;
	boolean bendsEnabled = true;
	boolean groupsEnabled = false;
	boolean orientationEnabled = true;
	boolean compactionEnabled = false;
	boolean edgesEnabled = true;
	List preStages = new ArrayList(5);
	List postStages = new ArrayList(5);

    /**
     * Creates a new instance of MultiStageLayouter and initializes
     * the {@link #portStage}, {@link #labelStage}, {@link #bendStage},
     * {@link #groupStage}, {@link #orientationStage}, {@link
     * #compactionStage} and {@link #edgeStage}.
     */
	public MultiStageLayouter() {
		portStage = new PortStage();
		labelStage = new LabelStage();
		bendStage = new HierarchicalLayouter();
		groupStage = new KeyedElementStage();
		orientationStage = new OrientationStage();
		compactionStage = new CompactionStage();
		((CompactionStage)compactionStage).setMaximalDuration(0L);
		edgeStage = new DelegatingLayouter();
	}

    /**
     * Performs the layout on given <code>graph</code>
     */
	protected abstract void runLayout(final LayoutGraph graph);

    /**
     * Return whether this multi stage layouter is applicable with given <code>graph</code>.
     */
	protected abstract boolean isApplicable(final LayoutGraph graph);

	private void prepareNodeSizes(final LayoutGraph graph) {
		checkAllNodeSizes(graph, graph);
	}

	private void checkAllNodeSizes(Graph graph, LabelLayoutProvider provider) {
		// Without a group provider, every node is checked as a plain node.
		DataProvider groups = graph.getDataProvider(GroupKeys.GROUP_NODE_KEY);
		if( groups == null ) {
			groups = DataProviders.constant(Boolean.FALSE);
		}

		for( NodeCursor it = graph.nodes(); it.ok(); it.next() ) {
			Object node = it.node();
			// Group and plain nodes go through separate hooks, so subclasses can relax or tighten
			// either check on its own.
			if(!groups.getBool(node)) {
				checkNodeSize(provider, node);
			} else {
				checkGroupNodeSize(provider, node);
			}
		}
	}

	protected void checkNodeSize(LabelLayoutProvider provider, Object node) throws IllegalArgumentException {
		NodeBounds bounds = provider.getNodeContext(node);
		// Only a width or height of exactly zero is rejected; negative values pass this check.
		if (bounds.getWidth() == 0 || bounds.getHeight() == 0) {
			throw new IllegalArgumentException(
					"Graph contains nodes with zero width/height: "+
					"Please enlarge those nodes manually or by using MinNodeSizeStage.");
		}
	}

	protected void checkGroupNodeSize(LabelLayoutProvider provider, Object node) throws IllegalArgumentException {
		NodeBounds bounds = provider.getNodeContext(node);
		if (bounds.getWidth() == 0 || bounds.getHeight() == 0) {
			throw new IllegalArgumentException(
					"Graph contains group nodes with zero width/height: "+
					"Please enlarge those nodes manually or by using MinNodeSizeStage.");
		}
	}

	/**
	 * Adds a stage to the layout pipeline that runs before the built-in stages.
	 *
	 * @param stage the stage to add
	 */
	public void addPreStage(final LayoutHook stage) {
		preStages.add(stage);
	}

	/**
	 * Adds a stage to the layout pipeline that runs after the built-in stages,
	 * just before the core layout.
	 *
	 * @param stage the stage to add
	 */
	public void addPostStage(final LayoutHook stage) {
		postStages.add(stage);
	}

	/**
	 * Removes a custom stage from the pipeline.
	 */
	public void removeStage(final LayoutHook stage) {
		// Removes only the first occurrence from each list; a stage found in both lists is removed
		// from both.
		int idx = preStages.indexOf(stage);
		if(idx >= 0) {
			preStages.remove(idx);
		}
		idx = postStages.indexOf(stage);
		if(idx >= 0) {
			postStages.remove(idx);
		}
	}

	/**
	 * Returns the compaction stage of this layouter. The compaction stage will only
	 * run if compaction is enabled (see {@link #setCompactionEnabled(boolean)}).
	 *
	 * @see CompactionStage
	 */
	public LayoutHook getCompactionStage ()
	{
	    return this.compactionStage;
	}

	/**
	 * Sets the stage that deals with layout compaction.
	 * The compaction stage will only run if compaction is enabled.
	 */
	public void setCompactionStage(final LayoutHook stage)
	{
	    this.compactionStage = stage;
	}

	/**
	 * Returns the port stage of this layouter.
	 *
	 * @see PortStage
	 */
	public LayoutHook getPortStage() {
		return portStage;
	}

	/**
	 * Sets the port stage.
	 *
	 * @see PortStage
	 */
	public void setPortStage(final LayoutHook portStage) {
		this.portStage = portStage;
	}

	/**
	 * Returns the label stage of this layouter.
	 *
	 * @see LabelStage
	 */
	public LayoutHook getLabelStage() {
		return labelStage;
	}

	/**
	 * Sets the label stage of this layouter which places the labels.
	 * The label stage will only run if labeling is enabled (see
	 * {@link #setLabelingEnabled(boolean)}).
	 *
	 * @see LabelStage
	 */
	public void setLabelStage(final LayoutHook labelStage) {
		this.labelStage = labelStage;
	}

	/**
	 * Returns the bend stage of this layouter.
	 */
	public LayoutHook getBendStage() {
		return bendStage;
	}

	/**
	 * Sets the bend stage of this layouter.
	 * The bend stage will only run if bends are enabled (see
	 * {@link #setBendsEnabled(boolean)}).
	 */
	public void setBendStage(final LayoutHook bendStage) {
		this.bendStage = bendStage;
	}

	/**
	 * Returns the group stage of this layouter.
	 */
	public LayoutHook getGroupStage() {
		return groupStage ;
	}

	/**
	 * Sets the group stage of this layouter.
	 * The group stage will only run if groups are enabled (see
	 * {@link #setGroupsEnabled(boolean)}).
	 */
	public void setGroupStage(final LayoutHook groupStage) {
		this.groupStage = groupStage;
	}

	/**
	 * Returns the edge stage of this layouter. The edge stage will only run
	 * if edge routing is enabled (see {@link #setEdgesEnabled(boolean)}).
	 *
	 * @see layout.group.DelegatingLayouter
	 */
	public LayoutHook getEdgeStage ()
	{
	    return this.edgeStage;
	}

	/**
	 * Sets the edge stage of this layouter.
	 * The edge stage will only run if edge routing is enabled (see
	 * {@link #setEdgesEnabled(boolean)}).
	 */
	public void setEdgeStage(final LayoutHook edgeStage)
	{
	    this.edgeStage = edgeStage;
	}

	/**
	 * Returns the orientation stage of this layouter.
	 */
	public LayoutHook getOrientationStage() {
		return orientationStage;
	}

	/**
	 * Sets the orientation stage of this layouter.
	 */
	public void setOrientationStage(final LayoutHook orientationStage) {
		this.orientationStage = orientationStage;
	}

	/**
	 * Sets whether the stage that transforms the layout's orientation runs.
	 *
	 * @param orientationEnabled whether stage that transforms the layout's orientation is enabled
	 */
	public void setOrientationEnabled(boolean orientationEnabled) {
		this.orientationEnabled = orientationEnabled;
	}

	/**
	 * Sets the orientation of the generated layout. Has no effect if the
	 * orientation stage is not a {@link OrientationStage}.
	 *
	 * @param orientation a layout orientation value from 0 to 3
	 * @throws IllegalArgumentException if <code>orientation</code> is not a
	 * valid layout orientation
	 */
	public void setLayoutOrientation(byte orientation) {
		// If the orientation stage is not an OrientationStage, any value is accepted and ignored.
		if(orientationStage instanceof OrientationStage) {
			switch (orientation) {
			// The valid orientation range is 0 to 3; any other byte throws.
			case 0:
			case 1:
			case 2:
			case 3:
				((OrientationStage)orientationStage).setOrientation(orientation);
				return;
			}
			throw new IllegalArgumentException("Invalid layout orientation value: "+orientation);
		}
		return;
	}

	/**
	 * @return the orientation of the generated layout, or 0 if the orientation
	 * stage is not a {@link OrientationStage}.
	 */
	public byte getLayoutOrientation() {
		if(orientationStage instanceof OrientationStage){
			return ((OrientationStage) orientationStage).getOrientation();
		} else {
			return 0;
		}
	}

	/**
	 * @return whether the sub stage is enabled.
	 */
	public boolean getOrientationEnabled() {
		return orientationEnabled;
	}

	/**
	 * Sets whether the port stage runs.
	 * @param portsEnabled whether ports are calculated by the sub stage.
	 */
	public void setPortsEnabled(final boolean portsEnabled) {
		this.portsEnabled = portsEnabled;
	}

	/**
	 * @return whether the sub stage is enabled.
	 */
	public boolean getPortsEnabled() {
		return portsEnabled;
	}

	/**
	 * Sets whether the resulting layout is compacted by the specialized compaction stage.
	 * The compaction stage will only run if compaction is enabled.
	 *
	 * @param compactionEnabled whether layout elements should be compacted for a denser drawing.
	 */
	public void setCompactionEnabled(final boolean compactionEnabled)
	{
	    this.compactionEnabled = compactionEnabled;
	}

	/**
	 * @return whether compaction is enabled.
	 */
	public boolean getCompactionEnabled()
	{
	    return this.compactionEnabled;
	}

	/**
     * @return whether the sub stage is enabled.
     */
    public boolean getEdgesEnabled() {
        return edgesEnabled;
    }
    /**
     * Sets  whether the edges will be routed in the final layout.
     * The edge stage will only run if edge routing is enabled.
     *
     * @param edgesEnabled whether the edges are also routed by the edge router
     */
    public void setEdgesEnabled(boolean edgesEnabled) {
        this.edgesEnabled = edgesEnabled;
    }

    /**
	 * Sets whether the bend stage runs.
	 * @param bendsEnabled whether the bend stage is enabled.
	 */
	public void setBendsEnabled(final boolean bendsEnabled) {
		this.bendsEnabled = bendsEnabled;
	}

	/**
	 * @return whether the sub stage is enabled.
	 */
	public boolean getBendsEnabled() {
		return bendsEnabled;
	}

	/**
	 * Sets whether the label stage runs.
	 * The label stage will only run if labeling is enabled.
	 *
	 * @param labelingEnabled whether the graph elements are also labeled.
	 */
	public void setLabelingEnabled(final boolean labelingEnabled) {
		this.labelingEnabled = labelingEnabled;
	}

	/**
	 * @return whether the sub stage is enabled.
	 */
	public boolean getLabelingEnabled() {
		return labelingEnabled;
	}

	/**
	 * Sets whether the group stage runs.
	 * The group stage will only run if groups are enabled.
	 *
	 * @param groupsEnabled whether the group stage is enabled.
	 */
	public void setGroupsEnabled(final boolean groupsEnabled) {
		this.groupsEnabled = groupsEnabled;
	}

	/**
	 * @return whether the sub stage is enabled.
	 */
	public boolean getGroupsEnabled() {
		return groupsEnabled;
	}

	/**
	 * Disables all built-in stages by setting
	 * {@link #groupsEnabled}, {@link #labelingEnabled},
	 * {@link #compactionEnabled}, {@link #portsEnabled},
     * {@link #bendsEnabled}, {@link #orientationEnabled} and
     * {@link #edgesEnabled} to <code>false</code>.
	 */
	public void resetFlags() {
		groupsEnabled = false;
		labelingEnabled = false;
		compactionEnabled = false;
		portsEnabled = false;
		bendsEnabled = false;
		orientationEnabled = false;
		edgesEnabled = false;
	}

	/**
	 * The chain is built from the innermost step outward, with each stage getting the previously
	 * built stage as its successor. With preStages [A,B] and postStages [C,D], the run order is B,
	 * A, edge, group, bend, compaction, orientation, port, label, C, D, core. Disabled stages are
	 * left out.
	 */
	private Layouter buildStageChain() {
		// The innermost step of the chain wraps this layouter itself.
		Layouter lastStage = new CoreAdapter(this);
		for (int i = postStages.size() - 1; i >= 0; i--) {
			LayoutHook stage = (LayoutHook)postStages.get(i);
			// Successors are overwritten on every build, so one stage instance belongs to at most
			// one chain at a time.
			stage.setNextStage(lastStage);
			lastStage = stage;
		}
		if (labelingEnabled) {
			labelStage.setNextStage(lastStage);
			lastStage = labelStage;
		}
		if (portsEnabled) {
			portStage.setNextStage(lastStage);
			lastStage = portStage;
		}
		if (orientationEnabled) {
			orientationStage.setNextStage(lastStage);
			lastStage = orientationStage;
		}
		if (compactionEnabled) {
		    compactionStage.setNextStage(lastStage);
			lastStage = compactionStage;
		}
		if (bendsEnabled) {
			bendStage.setNextStage(lastStage);
			lastStage = bendStage;
		}
		if (groupsEnabled) {
			groupStage.setNextStage(lastStage);
			lastStage = groupStage;
		}
        if (edgesEnabled) {
            edgeStage.setNextStage(lastStage);
            lastStage = edgeStage;
        }
		// Each later pre stage wraps the earlier ones, so the last added pre stage runs first.
		for (int i = 0; i < preStages.size(); i++) {
			LayoutHook stage = (LayoutHook)preStages.get(i);
			stage.setNextStage(lastStage);
			lastStage = stage;
		}
		return lastStage;
	}

	public void doLayout(final LayoutGraph graph) {
		boolean markerAdded = false;
		// The check runs only when no outer call has set the marker. The marker stays set while
		// the chain runs, and it is removed only by the call that added it.
		if (graph.getDataProvider(NODE_SIZE_CHECKED_KEY) == null) {
			prepareNodeSizes(graph);
			graph.addDataProvider(NODE_SIZE_CHECKED_KEY, DataProviders.constant(Boolean.TRUE));
			markerAdded = true;
		}

		Layouter chain = buildStageChain();
		try {
			chain.doLayout(graph);
		} finally {
			if (markerAdded) {
				graph.removeDataProvider(NODE_SIZE_CHECKED_KEY);
			}
		}
	}

	public void layoutWithSizes(Graph graph, LabelLayoutProvider context) {
		boolean markerAdded = false;
		if (graph.getDataProvider(NODE_SIZE_CHECKED_KEY) == null) {
			// The given context supplies the node bounds here, not the graph.
			checkAllNodeSizes(graph, context);
			// Only a MutableGraph can carry the marker, so for other graph views nested calls
			// repeat the check.
			if(graph instanceof Graph) {
				graph.addDataProvider(NODE_SIZE_CHECKED_KEY, DataProviders.constant(Boolean.TRUE));
				markerAdded = true;
			}
		}

		final Layouter delegate = buildStageChain();
		DelegatingStage adapter = new DelegatingStage(delegate);
		try {
			adapter.applyLayout(graph, context);
		} finally {
			if (markerAdded) {
				graph.removeDataProvider(NODE_SIZE_CHECKED_KEY);
			}
		}
	}

	/**
	 * The layout graph serves as its own bounds provider.
	 */
	public LabelLayoutProvider createLayoutContext(final LayoutGraph graph) {
		return prepareLayoutContext(graph, graph);
	}

	public LabelLayoutProvider prepareLayoutContext(Graph graph, LabelLayoutProvider context) {
		boolean markerAdded = false;
		if (graph.getDataProvider(NODE_SIZE_CHECKED_KEY) == null) {
			checkAllNodeSizes(graph, context);
			if(graph instanceof Graph) {
				graph.addDataProvider(NODE_SIZE_CHECKED_KEY, DataProviders.constant(Boolean.TRUE));
				markerAdded = true;
			}
		}

		Layouter chain = buildStageChain();
		DelegatingStage adapter = new DelegatingStage(chain);
		try {
			return adapter.runStage(graph, context);
		} finally {
			if (markerAdded) {
				graph.removeDataProvider(NODE_SIZE_CHECKED_KEY);
			}
		}
	}

	public boolean canLayout(final LayoutGraph graph) {
		// Zero-sized nodes make this return false instead of throwing, and no marker is added.
		if (graph.getDataProvider(NODE_SIZE_CHECKED_KEY) == null) {
			try {
				prepareNodeSizes(graph);
			} catch (IllegalArgumentException iae) {
				return false;
			}
		}
		Layouter chain = buildStageChain();
		return chain.canLayout(graph);
	}

	/**
	 * Runs the node size check of the given layouter for other classes of this package.
	 */
	static void runNodeSizeCheck(MultiStageLayouter layouter, LayoutGraph graph) {
		layouter.prepareNodeSizes(graph);
	}
}
