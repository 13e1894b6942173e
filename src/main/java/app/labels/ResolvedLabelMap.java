package app.labels;

import app.geom.Label;
import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Internal utility to resolve indirections.
 */
class ResolvedLabelMap extends DataProviderAdapter {
	ResolvedLabelMap(final OrientationStage owner, final DataProvider labels) {
		this.owner = owner;
		this.labels = labels;
	}

	/**
	 * Label values are replaced by the owner's resolution; any other value, including null, is
	 * returned unchanged.
	 */
	public Object get(final Object key) {
		Object value = labels.get(key);
		if (value instanceof Label) {
			value = owner.resolve((Label) value);
		}
		return value;
	}

	DataProvider labels;
	private final OrientationStage owner;
}
