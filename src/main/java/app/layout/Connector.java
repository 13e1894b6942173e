package app.layout;

/**
 * A force that the solver adds up for every node in each iteration.
 */
public interface Connector
{
	/**
	 * Adds the force on the given node to the accumulator and returns the accumulator.
	 */
	Vector3 apply(AccessTag node, LayoutContext ctx, ForceVector force);
}
