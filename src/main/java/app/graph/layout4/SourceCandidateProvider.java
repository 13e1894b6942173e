package app.graph.layout4;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Edge provider of the source port candidates, read from the route data. ChildSelector registers it
 * while it routes.
 */
class SourceCandidateProvider extends DataProviderAdapter
{
	private final RouteData data;

	SourceCandidateProvider(ChildSelector selector, RouteData data)
	{
		this.data= data;
	}

	public Object get(Object edge)
	{
		return data.routeOf((Edge) edge).getCollection();
	}
}
