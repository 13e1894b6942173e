package app.labels;

import app.graph.Edge;
import app.util.DataProviderAdapter;

class FallbackLookup extends DataProviderAdapter {

	FallbackLookup(final RouterConfig config) {
		this.owner = config;
	}

	public Object get(final Object key) {
		final Object sourceNode = owner.getEdgeOrigins().get(key);
		// Keys with no recorded edge origin are looked up directly in the node set.
		if (sourceNode == null) {
			return owner.getNodeSet().get(key);
		} else {
			final Edge oe = (Edge) key;
			// Edge keys map to their origin's node-set entry only while the target end is free;
			// otherwise the result is null.
			if (owner.checkTargetEndFree(oe, owner.getEdgeOrigins())) {
				return owner.getNodeSet().get(sourceNode);
			} else {
				return null;
			}
		}
	}

	private final RouterConfig owner;
}
