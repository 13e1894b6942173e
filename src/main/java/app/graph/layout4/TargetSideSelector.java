package app.graph.layout4;

import app.base.Edge;
import app.labels.LayoutGraph;

/**
 * Tells LoopRouter on which side (0 top, 1 right, 2 bottom, 3 left) a self-loop's end lies, read
 * the way ChildSelector reads it when it assigns the slots.
 */
class TargetSideSelector
{
	private final ChildSelector selector;
	private final LayoutGraph graph;
	private final RouteData data;

	TargetSideSelector(ChildSelector selector, LayoutGraph graph, RouteData data)
	{
		this.selector= selector;
		this.graph= graph;
		this.data= data;
	}

	int sideOf(Edge edge)
	{
		return Angles.quadrant(selector.resolveEndResult(graph, data, edge).getSide(), 0);
	}
}
