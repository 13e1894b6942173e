package app.graph.layout4;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Edge provider of the source port candidates, read from the route data. SelfLoopRouter registers it
 * while it routes.
 */
class SourceCandidateProvider extends DataProviderAdapter
{
	private final RouteData data;

	SourceCandidateProvider(SelfLoopRouter router, RouteData data)
	{
		this.data= data;
	}

	public Object get(Object edge)
	{
		return data.routeOf((Edge) edge).getCollection();
	}
}
