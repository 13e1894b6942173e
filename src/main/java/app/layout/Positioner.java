package app.layout;

/**
 * Moves one node by the force acting on it.
 */
public interface Positioner
{
	/**
	 * Moves the node by at most <code>limit</code> and returns the distance moved.
	 */
	double move(AccessTag node, Vector3 force, double limit, LayoutContext ctx);
}
