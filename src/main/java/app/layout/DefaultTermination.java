package app.layout;

/**
 * Termination criterion based on the layout error, the progress, the iteration count and
 * the amount of work performed.
 */
public class DefaultTermination implements TerminationCriterion
{
	/**
	 * Acceptable layout error.
	 */
	protected double tolerance;

	/**
	 * Minimum progress.
	 */
	protected double minProgress;

	/**
	 * Maximum number of allowed iterations.
	 */
	protected int maxIterations = Integer.MAX_VALUE;

	/**
	 * Maximum amount of work allowed.
	 */
	protected long maxWork = Long.MAX_VALUE;

	/**
	 * Creates a default termination instance with the default settings.
	 */
	public DefaultTermination()
	{
		this(0.05d, 0.03d);
	}

	/**
	 * Creates a default termination instance with the given settings.
	 *
	 * @param tolerance   The goal error for the layout
	 * @param minProgress The minimum amount of progress
	 */
	public DefaultTermination(final double tolerance, final double minProgress)
	{
		this.tolerance = tolerance;
		this.minProgress = minProgress;
	}

	/**
	 * Returns the error tolerance.
	 *
	 * @return The current tolerance factor
	 */
	public double getTolerance()
	{
		return this.tolerance;
	}

	/**
	 * Sets the value for determining how accurate the solution needs to be.
	 *
	 * @param tolerance The new tolerance value for termination
	 */
	public void setTolerance(final double tolerance)
	{
		this.tolerance = tolerance;
	}

	/**
	 * Returns the minimum desired progress for the layout algorithm.
	 *
	 * @return The minimum desired progress value
	 */
	public double getMinProgress()
	{
		return this.minProgress;
	}

	/**
	 * Sets the minimum progress. The layout terminates once both the error and the progress
	 * fall below their thresholds.
	 *
	 * @param minProgress The new minimum progress value
	 */
	public void setMinProgress(final double minProgress)
	{
		this.minProgress = minProgress;
	}

	/**
	 * Returns the current value for the maximum number of allowed iterations.
	 *
	 * @return The maximum number of layout iterations to perform
	 */
	public int getMaxIterations()
	{
		return this.maxIterations;
	}

	/**
	 * Specifies the maximum number of iterations to be used to perform the layout computation.
	 * If this value is set to 0, {@link Integer#MAX_VALUE} will be used.
	 *
	 * @param maxIterations the new value for the maximum number of layout iterations.
	 */
	public void setMaxIterations(final int maxIterations)
	{
		// 0 means unlimited. A negative value is kept, so iteration >= maxIterations holds from
		// the start.
		if (maxIterations == 0) {
			this.maxIterations = Integer.MAX_VALUE;
		}
		else {
			this.maxIterations = maxIterations;
		}
	}

	/**
	 * Returns the maximum amount of work allowed.
	 *
	 * @return The current value
	 */
	public long getMaxWork()
	{
		return this.maxWork;
	}

	/**
	 * Specifies the maximum amount of work allowed.
	 * If this value is set to 0, {@link Long#MAX_VALUE} will be used instead.
	 *
	 * @param maxWork the new maximum amount of work
	 */
	public void setMaxWork(final long maxWork)
	{
		// 0 means unlimited. A negative value is stored as given.
		if (maxWork == 0) {
			this.maxWork = Long.MAX_VALUE;
		}
		else {
			this.maxWork = maxWork;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double computeProbability(final LayoutContext ctx)
	{
		if (isSatisfied(ctx)) {
			return 1.0;
		}
		final double range = 1.0d - this.tolerance;
		// The error maps linearly to progress: an error equal to tolerance gives 1, an error of 1
		// gives 0. Example: tolerance 0.05 and error 0.525 give 1 - 0.475/0.95 = 0.5.
		final double errorProgress = 1.0f - ((ctx.getGraphView().getError() - this.tolerance) / range);
		double iterationProgress = 0;

		// Iteration progress counts only when a limit is set. Example: iteration 30 of 120 gives
		// 0.25.
		if (this.maxIterations > 0 && this.maxIterations < Integer.MAX_VALUE) {
			iterationProgress = ctx.getIteration() / (double)this.maxIterations;
		}
		double prob = Math.max(errorProgress, iterationProgress);

		// Share of the allowed work already performed
		double workProgress = 0;

		if (this.maxWork > 0 && this.maxWork < Long.MAX_VALUE) {
			workProgress = ctx.getEngine().getWorkCount() /
					(double)this.maxWork;
		}
		prob = Math.max(prob, workProgress);

		if (prob < 0) {
			prob = 0;
		}

		// Values above 1 are capped just below 1, so only a satisfied criterion reports exactly
		// 1.0.
		if (prob > 1) {
			prob = 0.9999999;
		}
		return prob;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSatisfied(final LayoutContext ctx)
	{
		// Graphs with fewer than two nodes always terminate. Error and improvement must both fall
		// below their thresholds.
		return ctx.getGraphView().getGraph().nodeCount() < 2 ||
				ctx.getEngine().getWorkCount() >
						this.maxWork || ctx.getIteration() >= this.maxIterations ||
				(ctx.getGraphView().getError() < this.tolerance &&
						ctx.getGraphView().getImprovement() < this.minProgress);
	}
}
