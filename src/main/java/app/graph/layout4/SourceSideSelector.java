package app.graph.layout4;

import app.base.Edge;
import app.labels.LayoutGraph;

/**
 * Tells LoopRouter on which side (0 top, 1 right, 2 bottom, 3 left) a self-loop's start lies, read
 * the way SelfLoopRouter reads it when it assigns the slots.
 */
class SourceSideSelector
{
	private final SelfLoopRouter router;
	private final LayoutGraph graph;
	private final RouteData data;

	SourceSideSelector(SelfLoopRouter router, LayoutGraph graph, RouteData data)
	{
		this.router= router;
		this.graph= graph;
		this.data= data;
	}

	int sideOf(Edge edge)
	{
		return Angles.quadrant(router.resolveStartResult(graph, data, edge).getSide(), 2);
	}
}
