package app.layout;

import app.base.DataProvider;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.MultiStageLayouter;
import app.layout.organic.engine.EdgeSpring;
import app.layout.organic.engine.ForceTerm;
import app.paths.Flags;
import graph.layout.LayoutKeys;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import layout.group.GroupKeys;

/**
 * Iterative layout stage. The initial steps run once, then the solver is advanced until the
 * termination criterion is satisfied or the layout is cancelled. Finally the geometry is
 * written back to the graph.
 */
public class ChartLayout extends MultiStageLayouter
{
	/**
	 * Marker object, the same as {@link LayoutKeys#DEFAULT_MARKER}.
	 */
	public static final Object defaultMarker = LayoutKeys.DEFAULT_MARKER;

	/**
	 * The default node spacing.
	 */
	public static final double baseWidth = 50;

	/**
	 * The default edge spacing.
	 */
	public static final double baseHeight = 50;

	/**
	 * Hooks in this list are notified both before and after the layout, in the order they were
	 * added.
	 */
	private List layoutHooks = new ArrayList();

	private List startSteps = new ArrayList();
	private List connectors = new ArrayList();

	//Solver components
	private SpanComparator strategy = new DefaultSpanComparator();
	private Positioner positioner = new DefaultPositioner();
	private TerminationCriterion termination = new StandardTermination();
	private Solver solver = new DefaultSolver(false);

	protected LayoutContext context;
	private GeometryModel graph;

	private double nodeSpacing = baseWidth;
	private double edgeSpacing = baseHeight;
	private DataProvider dataProvider;
	/**
	 * Post steps run once in setupLayout, after initSolver.
	 */
	private List postSteps = new ArrayList();
	/**
	 * Pre steps run once in finishLayout, before the geometry is written back.
	 */
	private List preSteps = new ArrayList();
	private List iterationSteps = new ArrayList();
	private boolean adaptive = true;
	private boolean running;
	private List plugins = new ArrayList();
	private boolean finalizeEnabled = true;
	private boolean directed;
	private boolean incremental;
	private final LayoutTimer timer = new LayoutTimer();

	public boolean isDirected()
	{
		return directed;
	}

	public void setDirected(boolean directed)
	{
		this.directed = directed;
	}

	public boolean isFinalizeEnabled()
	{
		return finalizeEnabled;
	}

	public void setFinalizeEnabled(boolean finalizeEnabled)
	{
		this.finalizeEnabled = finalizeEnabled;
	}

	/**
	 * Constructs a layout stage with default settings.
	 */
	public ChartLayout()
	{
		this(true);
	}

	/**
	 * Constructs a layout stage with the specified settings.
	 *
	 * @param installDefaults Whether the default plugin should be installed
	 */
	public ChartLayout(boolean installDefaults)
	{
		super();
		setBendsEnabled(false);
		setEdgesEnabled(true);

		if (installDefaults) {
			installDefaultPlugin();
		}

		// The initialization step is registered after the default plugin is attached and before
		// the fallback plugin. The fallback plugin is always installed, whatever installDefaults
		// is.
		this.addInitialStep(new InitializationStep(this));
		installFallbackPlugin();
	}

	/**
	 * Installs the {@link CorePlugin}.
	 */
	protected void installDefaultPlugin()
	{
		// This is called from the constructor, so a subclass override runs before the subclass's
		// own field initializers.
		this.addPlugin(new CorePlugin());
	}

	/**
	 * Installs the {@link FallbackPlugin}.
	 */
	protected void installFallbackPlugin()
	{
		this.addPlugin(new FallbackPlugin());
	}

	/**
	 * Attaches a plugin to this stage and adds it to the plugin list.
	 *
	 * @param plugin a new plugin to execute.
	 * @throws NullPointerException If plugin is null
	 */
	public void addPlugin(LayoutPlugin plugin)
	{
		// attach runs first, so a plugin whose attach throws is never listed.
		plugin.attach(this);
		this.plugins.add(plugin);
	}

	/**
	 * Returns an immutable list of all plugins in this layouter.
	 *
	 * @return a list of instances of {@link LayoutPlugin} (or subclasses).
	 */
	public List getPlugins()
	{
		// This is a read-only view, so later addPlugin calls show up in it.
		return Collections.unmodifiableList(this.plugins);
	}

	/** {@inheritDoc} */
	public boolean canLayout(final LayoutGraph g)
	{
		return isApplicable(g);
	}

	/** {@inheritDoc} */
	public boolean isApplicable(final LayoutGraph g)
	{
		// A graph without nodes is rejected.
		return g.nodeCount() != 0;
	}

	/** {@inheritDoc} */
	public void runLayout(LayoutGraph graph)
	{
		this.timer.start();
		setupLayout(graph);
		runLoop(0);
		finishLayout(graph);
		this.timer.stop();
	}

	/**
	 * Returns the timer that holds the duration of the last run.
	 */
	public LayoutTimer getTimer()
	{
		return this.timer;
	}

	/**
	 * In an incremental layout the nodes marked fixed under {@link #defaultMarker} keep their
	 * positions; the others are laid out around them.
	 */
	public void setIncremental(final boolean incremental)
	{
		this.incremental = incremental;
	}

	/**
	 * Performs all initialization so that the layout algorithm can be started.
	 * After calling this, {@link #runLoop(int)} can be called to compute a layout.
	 *
	 * @param graph the graph that should be laid out.
	 */
	protected void setupLayout(LayoutGraph graph)
	{
		prepareGraph(graph);
		// Must follow prepareGraph. Hooks such as BoundsAdjuster add helper nodes to the input
		// graph in captureState, and later steps look those nodes up in this model.
		this.graph = createGraph(graph);
		// newContext reads this.graph, so the model must be assigned first.
		this.context = newContext();
		// Initial steps receive the new context and model. They run before the solver is
		// initialized.
		runInitialSteps();
		initSolver();
		// Post steps run here, once, after initSolver. They do not run at the end of the layout.
		runPostSteps();
	}

	/**
	 * Last step in the layout process, clears internal data structures and releases
	 * all currently assigned resources.
	 *
	 * @param graph the output structure.
	 */
	protected void finishLayout(LayoutGraph graph)
	{
		// Pre steps run at the end of the layout, while the geometry model still exists and before
		// it is written back.
		runPreSteps();
		// releaseGraph and disposeGraph both use this.graph, and disposeGraph sets it to null, so
		// these two calls must keep this order.
		this.releaseGraph();
		disposeGraph(graph);
		this.context.dispose();
		// Hooks run after applyTo has written positions to the input graph. BoundsAdjuster
		// measures that graph and removes its helper nodes here.
		notifyAfterLayout(graph);

		//Restore the data provider that was registered before the layout
		if (dataProvider != null) {
			// prepareGraph installs the delegating provider only when an original provider
			// existed, so there is nothing to undo when dataProvider is null.
			graph.addDataProvider(GroupKeys.PROVIDER_KEY, dataProvider);
		}
		// This runs only when finishLayout is reached.
		running = false;
	}

	/**
	 * Writes the geometry back to the graph and releases the geometry model.
	 *
	 * @param graph the output structure.
	 */
	protected void disposeGraph(LayoutGraph graph)
	{
		this.graph.applyTo(graph);
		this.graph = null;
	}

	/**
	 * Main layout loop. Runs until {@link #isTerminated()} returns true or the layout is
	 * cancelled. Each iteration advances the context, runs the solver and invokes the
	 * iteration steps.
	 *
	 * @param iter The current iteration
	 * @return the new iteration
	 */
	protected int runLoop(int iter)
	{
		running = true;
		Flags flag = Flags.of(graph.getGraph());

		// Termination and cancellation are checked before every iteration, so the loop may run
		// zero iterations.
		while (!isTerminated() && !flag.isCancelled()) {
			// The iteration number is set before solving. The post-increment makes the first
			// iteration equal the passed value, 0 from runLayout.
			this.advance(iter++);
			this.solver.solve(this.context);

			runIterationSteps();
			onIteration();
		}
		// Returns the next unused iteration number, so a later runLoop call with this value
		// continues the numbering.
		return iter;
	}

	/**
	 * Called after each iteration of the main loop.
	 */
	protected void onIteration()
	{
		//unimplemented in the base class
	}

	/**
	 * Sets the iteration of the context and updates its progress from the termination criterion.
	 */
	protected void advance(final int iter)
	{
		this.context.setIteration(iter);
		// DefaultTermination keeps this value in [0, 1] and returns exactly 1.0 only when
		// satisfied.
		this.context.setProgress(this.termination.computeProbability(this.context));
	}

	/**
	 * @see #getIterationSteps()
	 */
	private void runIterationSteps()
	{
		for (int i = 0; i < this.iterationSteps.size(); i++) {
			final LayoutStep step = (LayoutStep)this.iterationSteps.get(i);
			step.buildConstraints(this.context, this.graph);
		}
	}

	/**
	 * @see #getPreSteps()
	 */
	private void runPreSteps()
	{
		for (int i = 0; i < this.preSteps.size(); i++) {
			final LayoutStep step = (LayoutStep)this.preSteps.get(i);
			step.buildConstraints(this.context, this.graph);
		}
	}

	/**
	 * @see #getPostSteps()
	 */
	private void runPostSteps()
	{
		for (int i = 0; i < this.postSteps.size(); i++) {
			final LayoutStep step = (LayoutStep)this.postSteps.get(i);
			step.buildConstraints(this.context, this.graph);
		}
	}

	/**
	 * Returns whether the main layout loop should stop.
	 *
	 * @return whether the solver should stop.
	 */
	protected boolean isTerminated()
	{
		return this.termination.isSatisfied(this.context);
	}

	/**
	 * Passes the connectors, the strategy and the positioner to the solver and initializes it.
	 */
	protected void initSolver()
	{
		this.solver.setConnectors(this.connectors);
		this.solver.setStrategy(this.strategy);
		this.solver.setPositioner(!this.incremental ? this.positioner : new Positioner() {
			public double move(final AccessTag node, final Vector3 force, final double limit, final LayoutContext ctx)
			{
				return node.isFixed() ? 0 : positioner.move(node, force, limit, ctx);
			}
		});
		this.solver.initialize();
	}

	/**
	 * Prepares the input graph for layout.
	 *
	 * @param graph The input graph
	 */
	protected void prepareGraph(final LayoutGraph graph)
	{
		notifyBeforeLayout(graph);
		// Keeps the caller's provider so finishLayout can register it again.
		this.dataProvider = graph.getDataProvider(GroupKeys.PROVIDER_KEY);

		if (dataProvider != null) {
			graph.addDataProvider(GroupKeys.PROVIDER_KEY, new DelegatingProvider(this));
		}

		if (this.finalizeEnabled) {
			BoundsCalc.prepare(graph);
		}
	}

	/**
	 * Returns the current solver control context.
	 *
	 * @return The current context
	 */
	public LayoutContext getContext()
	{
		return this.context;
	}

	LayoutContext getLayoutContext()
	{
		return this.context;
	}

	void setContext(final LayoutContext context)
	{
		this.context = context;
	}

	/**
	 * Clears the geometry model.
	 */
	protected void releaseGraph()
	{
		this.graph.clear();
	}

	/**
	 * Creates the geometry model. Subclasses may override to customize or decorate it.
	 *
	 * @param graph The graph to lay out
	 * @return A representation of the graph to lay out.
	 */
	public GeometryModel createGraph(final LayoutGraph graph)
	{
		return new GeometryModel(graph);
	}

	/**
	 * Invokes the initialization steps.
	 *
	 * @see #addInitialStep(LayoutStep)
	 */
	protected void runInitialSteps()
	{
		for (int i = 0; i < this.startSteps.size(); i++) {
			final LayoutStep step = (LayoutStep)this.startSteps.get(i);
			step.buildConstraints(this.context, this.graph);
		}
	}

	/**
	 * Invokes the pre-layout notifications.
	 *
	 * @param graph The target graph
	 */
	protected void notifyBeforeLayout(final LayoutGraph graph)
	{
		for (int i = 0; i < layoutHooks.size(); i++) {
			LayoutHook hook = (LayoutHook)layoutHooks.get(i);
			hook.captureState(graph);
		}
	}

	/**
	 * Invokes the post-layout notifications.
	 *
	 * @param graph The target graph
	 */
	protected void notifyAfterLayout(final LayoutGraph graph)
	{
		for (int i = 0; i < layoutHooks.size(); i++) {
			LayoutHook hook = (LayoutHook)layoutHooks.get(i);
			hook.applyBounds(graph);
		}
	}

	/**
	 * Creates the layout context. Can be customized and subclassed.
	 *
	 * @return Returns a new instance of this stage's context.
	 */
	protected LayoutContext newContext()
	{
		// adaptive and directed are passed by value, so changing them during a layout only affects
		// the next layout.
		return new LayoutContext(this.graph, this, this.adaptive, this.directed);
	}

	/**
	 * Returns the node spacing for this layout.
	 *
	 * @return The node spacing
	 */
	public double getNodeSpacing()
	{
		return this.nodeSpacing;
	}

	/**
	 * Sets the node spacing.
	 *
	 * @param spacing The new spacing
	 */
	public void setNodeSpacing(final double spacing)
	{
		this.nodeSpacing = spacing;
	}

	/**
	 * Returns the current spacing in between edges.
	 *
	 * @return The edge spacing
	 */
	public double getEdgeSpacing()
	{
		return this.edgeSpacing;
	}

	/**
	 * Sets the spacing in between edges.
	 *
	 * @param spacing The new edge spacing
	 */
	public void setEdgeSpacing(final double spacing)
	{
		this.edgeSpacing = spacing;
	}

	/**
	 * Returns the adaptive flag that is passed to new contexts.
	 *
	 * @return The adaptive flag
	 */
	public boolean isAdaptive()
	{
		return this.adaptive;
	}

	/**
	 * Sets the adaptive flag that is passed to new contexts.
	 *
	 * @param adaptive The new adaptive flag
	 */
	public void setAdaptive(final boolean adaptive)
	{
		this.adaptive = adaptive;
	}

	/**
	 * Adds a connector. The connectors are passed to the solver.
	 *
	 * @param connector The connector to add
	 */
	public void addConnector(final Connector connector)
	{
		this.connectors.add(connector);
	}

	/**
	 * Adds an edge spring; it acts as a connector.
	 */
	public void addSpring(final EdgeSpring spring)
	{
		addConnector(spring);
	}

	/**
	 * Adds a force term; it acts as a connector.
	 */
	public void addTerm(final ForceTerm term)
	{
		addConnector(term);
	}

	/**
	 * Removes a force term added by {@link #addTerm(ForceTerm)}.
	 */
	public void removeTerm(final ForceTerm term)
	{
		removeConnector(term);
	}

	/**
	 * Returns an immutable list of all connectors of this layouter.
	 *
	 * @return a list of instances of {@link Connector} (or subclasses).
	 */
	public List getConnectors()
	{
		return Collections.unmodifiableList(this.connectors);
	}

	/**
	 * Removes the specified connector from this layouter.
	 *
	 * @param connector The connector to remove
	 */
	public void removeConnector(final Connector connector)
	{
		// indexOf compares with equals, and only the first match is removed. add accepts
		// duplicates, so an entry added twice stays once.
		final int idx = this.connectors.indexOf(connector);

		if (idx < 0) {
			return;
		}
		this.connectors.remove(idx);
	}

	/**
	 * Adds a step that runs once during setup, after the solver has been initialized.
	 *
	 * @param step The new step to perform
	 */
	public void addPostStep(final LayoutStep step)
	{
		this.postSteps.add(step);
	}

	/**
	 * Removes the given post step from this layouter.
	 *
	 * @param step The step being removed
	 */
	public void removePostStep(final LayoutStep step)
	{
		final int idx = this.postSteps.indexOf(step);

		if (idx < 0) {
			return;
		}
		this.postSteps.remove(idx);
	}

	/**
	 * Returns an immutable list of all steps that run once during setup, after the solver
	 * has been initialized.
	 *
	 * @return a list of instances of {@link LayoutStep} (or subclasses).
	 */
	public List getPostSteps()
	{
		return Collections.unmodifiableList(this.postSteps);
	}

	/**
	 * Adds a step that runs when the layout is finished, before the geometry is
	 * written back to the graph.
	 *
	 * @param step The new pre step
	 */
	public void addPreStep(final LayoutStep step)
	{
		this.preSteps.add(step);
	}

	/**
	 * Removes the given stage.
	 *
	 * @param step The pre step to remove
	 */
	public void removePreStep(final LayoutStep step)
	{
		final int idx = this.preSteps.indexOf(step);

		if (idx < 0) {
			return;
		}
		this.preSteps.remove(idx);
	}

	/**
	 * Returns an immutable list of all steps that run when the layout is finished.
	 *
	 * @return a list of instances of {@link LayoutStep} (or subclasses).
	 */
	public List getPreSteps()
	{
		return Collections.unmodifiableList(this.preSteps);
	}

	/**
	 * Adds a loop step for the algorithm. Loop steps
	 * are invoked after every layout iteration.
	 *
	 * @param step The loop step to add
	 */
	public void addIterationStep(final LayoutStep step)
	{
		this.iterationSteps.add(step);
	}

	/**
	 * Removes the given stage.
	 *
	 * @param step The loop step to remove
	 */
	public void removeIterationStep(final LayoutStep step)
	{
		final int idx = this.iterationSteps.indexOf(step);

		if (idx < 0) {
			return;
		}
		this.iterationSteps.remove(idx);
	}

	/**
	 * Returns an immutable list of all loop stages that are invoked during
	 * each iteration of the layouter.
	 *
	 * @return a list of instances of {@link LayoutStep} (or subclasses).
	 */
	public List getIterationSteps()
	{
		return Collections.unmodifiableList(this.iterationSteps);
	}

	/**
	 * Returns whether this layouter is currently
	 * performing a layout calculation.
	 *
	 * @return Whether a layout process is currently running
	 */
	public boolean isRunning()
	{
		return this.running;
	}

	/**
	 * Returns a view of the graph being laid out.
	 *
	 * @return A view of the graph being laid out.
	 */
	public GraphView getGraphView()
	{
		// Returns null before setupLayout and after disposeGraph.
		return this.graph;
	}

	public GeometryModel getGraph()
	{
		return this.graph;
	}

	Positioner getPositioner()
	{
		return this.positioner;
	}

	void setPositioner(final Positioner positioner)
	{
		this.positioner = positioner;
	}

	/**
	 * Returns the termination criterion used by this stage.
	 *
	 * @return Returns the current criterion
	 */
	public TerminationCriterion getTermination()
	{
		return this.termination;
	}

	/**
	 * Sets the termination criterion for this stage.
	 *
	 * @param criterion The new criterion to use for termination.
	 */
	public void setTermination(final TerminationCriterion criterion)
	{
		this.termination = criterion;
	}

	Solver getSolver()
	{
		return this.solver;
	}

	void setSolver(final Solver solver)
	{
		this.solver = solver;
	}

	SpanComparator getStrategy()
	{
		return this.strategy;
	}

	void setStrategy(final SpanComparator strategy)
	{
		this.strategy = strategy;
	}

	/**
	 * Adds another initialization stage that is only invoked once.
	 * After all initialization stages have been run the main layout loop starts.
	 *
	 * @param step The new initialization step
	 */
	public void addInitialStep(final LayoutStep step)
	{
		this.startSteps.add(step);
	}

	/**
	 * Removes the given stage.
	 *
	 * @param step The step to remove
	 */
	public void removeInitialStep(final LayoutStep step)
	{
		final int idx = this.startSteps.indexOf(step);

		if (idx < 0) {
			return;
		}
		this.startSteps.remove(idx);
	}

	/**
	 * Adds a hook that is notified before and after the layout.
	 *
	 * @param hook A new hook instance
	 */
	public void addLayoutHook(final LayoutHook hook)
	{
		this.layoutHooks.add(hook);
	}

	/**
	 * Removes the given hook.
	 *
	 * @param hook The hook to remove
	 */
	public void removeLayoutHook(final LayoutHook hook)
	{
		int idx = this.layoutHooks.indexOf(hook);
		if (idx < 0) {
			return;
		}
		this.layoutHooks.remove(idx);
	}

	/**
	 * Returns the data provider that was registered on the graph before the layout started.
	 */
	static DataProvider getOriginalProvider(final ChartLayout layout)
	{
		// This value is not cleared after a layout, so it keeps the provider seen by the last run.
		return layout.dataProvider;
	}
}
