package app.graph.layout4;

import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Minimum gap between two neighbouring nodes of a layer; prepare and finish bracket a run.
 */
public interface CostModel
{
	void prepare(LayoutGraph graph, EdgeGroup structure, RouteData routes);

	void finish(LayoutGraph graph, EdgeGroup structure, RouteData routes);

	/** Either node may be null at the ends of the layer. */
	double computeCost(LayoutGraph graph, Route route, RouteData routes, Node2 startNode, Node2 endNode);
}
