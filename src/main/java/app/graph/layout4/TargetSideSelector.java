package app.graph.layout4;

import app.base.Edge;
import app.labels.LayoutGraph;

/**
 * Tells LoopRouter on which side (0 top, 1 right, 2 bottom, 3 left) a self-loop's end lies, read
 * the way SelfLoopRouter reads it when it assigns the slots.
 */
class TargetSideSelector
{
	private final SelfLoopRouter router;
	private final LayoutGraph graph;
	private final RouteData data;

	TargetSideSelector(SelfLoopRouter router, LayoutGraph graph, RouteData data)
	{
		this.router= router;
		this.graph= graph;
		this.data= data;
	}

	int sideOf(Edge edge)
	{
		return Angles.quadrant(router.resolveEndResult(graph, data, edge).getSide(), 0);
	}
}
