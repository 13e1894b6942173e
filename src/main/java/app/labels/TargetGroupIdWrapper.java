package app.labels;

import app.base.Edge;
import app.util.DataProviderAdapter;

class TargetGroupIdWrapper extends DataProviderAdapter {

	TargetGroupIdWrapper(final BendConverter config) {
		this.owner = config;
	}

	public Object get(final Object key) {
		final Object origin = BendConverter.getEdgeOrigins(owner).get(key);
		// Keys with no recorded edge origin are looked up directly among the target group ids.
		if (origin == null) {
			return BendConverter.getTargetGroupIds(owner).get(key);
		} else {
			final Edge edge = (Edge) key;
			// Edge keys map to their origin's target group id only while the target end is free;
			// otherwise the result is null.
			if (BendConverter.targetEndFree(owner, edge, BendConverter.getEdgeOrigins(owner))) {
				return BendConverter.getTargetGroupIds(owner).get(origin);
			} else {
				return null;
			}
		}
	}

	private final BendConverter owner;
}
