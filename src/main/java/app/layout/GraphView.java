package app.layout;

import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Read view of the layout model of a {@link ChartLayout} run.
 */
public interface GraphView
{
	/**
	 * Returns the record of the given graph node.
	 */
	AccessTag getNode(Node2 node);

	/**
	 * Returns the largest move of the last iteration, relative to the node spacing.
	 */
	double getError();

	/**
	 * Returns how much the error changed in the last iteration.
	 */
	double getImprovement();

	LayoutGraph getGraph();
}
