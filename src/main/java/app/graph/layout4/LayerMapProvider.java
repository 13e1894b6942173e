package app.graph.layout4;

import app.util.DataProviderAdapter;

/**
 * The solver key of a node for LayerCompactor: the node itself.
 */
class LayerMapProvider extends DataProviderAdapter
{
	LayerMapProvider(LayerCompactor compactor)
	{
	}

	public Object get(Object node)
	{
		return node;
	}
}
