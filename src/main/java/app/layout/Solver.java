package app.layout;

import java.util.List;

/**
 * Moves the nodes of the layout model, one iteration per {@link #solve} call.
 */
public interface Solver
{
	/**
	 * Sets the forces, a list of {@link Connector}s.
	 */
	void setConnectors(List connectors);

	/**
	 * Sets the order in which the nodes are moved.
	 */
	void setStrategy(SpanComparator strategy);

	void setPositioner(Positioner positioner);

	/**
	 * Prepares a new run.
	 */
	void initialize();

	/**
	 * Performs one iteration.
	 */
	void solve(LayoutContext ctx);
}
