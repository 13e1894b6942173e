package app.graph.layout4;

import app.base.Edge;
import app.base.Node2;

/**
 * Access to the per-node and per-edge data of a layered layout.
 */
public interface RouteData
{
	EdgeRouteInfo routeOf(Edge edge);
	NodeInfo infoOf(Node2 node);
}
