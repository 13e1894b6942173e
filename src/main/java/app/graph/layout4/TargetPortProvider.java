package app.graph.layout4;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Edge provider of the target port constraint, read from the route data. SelfLoopRouter registers it
 * while it routes.
 */
class TargetPortProvider extends DataProviderAdapter
{
	private final RouteData data;

	TargetPortProvider(SelfLoopRouter router, RouteData data)
	{
		this.data= data;
	}

	public Object get(Object edge)
	{
		return data.routeOf((Edge) edge).getAltRoute();
	}
}
