package app.layout.router;

import app.util.DataProviderAdapter;

/** Maps the builder's root node to itself and looks up all other keys in the builder's port map. */
class FallbackMap extends DataProviderAdapter {
	private final EdgeRouteBuilder builder;

	FallbackMap(EdgeRouteBuilder builder) {
		this.builder = builder;
	}

	public Object get(Object key) {
		// Compared by identity, so only the builder's exact root object maps to itself.
		if (key == EdgeRouteBuilder.getRootNode(this.builder))
			return key;
		return EdgeRouteBuilder.getPortMap(this.builder).get(key);
	}
}
