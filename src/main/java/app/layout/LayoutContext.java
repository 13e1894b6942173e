package app.layout;

/**
 * State of one {@link ChartLayout} run: the model, the iteration, the progress and the work
 * counter. Not {@code app.graph.layout3.LayoutContext}.
 */
public class LayoutContext
{
	private GeometryModel model;
	private final ChartLayout layout;
	private final boolean adaptive;
	private final boolean directed;
	private final CountingEngine engine = new CountingEngine();
	private int iteration;
	private double progress;

	public LayoutContext(final GeometryModel model, final ChartLayout layout, final boolean adaptive,
			final boolean directed)
	{
		this.model = model;
		this.layout = layout;
		this.adaptive = adaptive;
		this.directed = directed;
	}

	/**
	 * Returns the model, or null after {@link #dispose()}.
	 */
	public GraphView getGraphView()
	{
		return this.model;
	}

	GeometryModel getModel()
	{
		return this.model;
	}

	public ChartLayout getLayout()
	{
		return this.layout;
	}

	/**
	 * Whether nodes move by their force (capped); otherwise they move a full step along it.
	 */
	public boolean isAdaptive()
	{
		return this.adaptive;
	}

	/**
	 * Whether edge targets are pushed below their sources.
	 */
	public boolean isDirected()
	{
		return this.directed;
	}

	public int getIteration()
	{
		return this.iteration;
	}

	public void setIteration(final int iteration)
	{
		this.iteration = iteration;
	}

	public void setProgress(final double progress)
	{
		this.progress = progress;
	}

	public CountingEngine getEngine()
	{
		return this.engine;
	}

	/**
	 * Drops the model.
	 */
	public void dispose()
	{
		this.model = null;
	}
}
