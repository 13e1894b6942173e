/*
 * Declares a pass applied to a graph or to one edge, with a revert step.
 */
package app.graph.layout4;

import app.base.Edge;
import app.labels.LayoutGraph;

public interface LayoutStage
{
	void apply(LayoutGraph graph, RouteData data);
	void applyEdge(LayoutGraph graph, RouteData data, Edge edge);
	void revert(LayoutGraph graph, RouteData data);
}
