package app.layout;

import app.base.DataProvider;
import app.labels.LayoutGraph;

/**
 * Publishes which nodes are fixed.
 */
final class FixedNodeSupport
{
	private FixedNodeSupport()
	{
	}

	/**
	 * When some node is fixed, registers the provider under the key; otherwise removes the key. A
	 * null key does nothing.
	 */
	static void apply(final LayoutGraph graph, final boolean anyFixed, final Object key, final Object provider)
	{
		if (key == null) {
			return;
		}
		if (anyFixed && provider != null) {
			graph.addDataProvider(key, (DataProvider)provider);
		}
		else {
			graph.removeDataProvider(key);
		}
	}
}
