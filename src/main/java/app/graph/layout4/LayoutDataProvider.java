/*
 * Answers RouteData queries from two maps held by reference: NodeInfo per node from the NodeMap,
 * and EdgeRouteInfo per edge from the DataMap.
 */
package app.graph.layout4;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeMap;

final class LayoutDataProvider implements RouteData
{
	NodeMap nodeInfo;
	DataMap edgeRoutes;
	
	public LayoutDataProvider(NodeMap info, DataMap routes)
	{
		nodeInfo= info;
		edgeRoutes= routes;
	}
	public EdgeRouteInfo routeOf(Edge edge)
	{
		return (EdgeRouteInfo)edgeRoutes.get(edge);
	}
	public NodeInfo infoOf(Node2 node)
	{
		return (NodeInfo)nodeInfo.get(node);
	}
}
