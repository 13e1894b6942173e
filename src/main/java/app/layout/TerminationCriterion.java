package app.layout;

/**
 * Decides when the iterative layout stops.
 */
public interface TerminationCriterion
{
	/**
	 * Returns whether the layout may stop now.
	 */
	boolean isSatisfied(LayoutContext ctx);

	/**
	 * Returns the progress of the layout in [0, 1]; 1 only when satisfied.
	 */
	double computeProbability(LayoutContext ctx);
}
