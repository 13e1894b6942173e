package app.labels;

import app.geom.Size;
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
	 * Size values are replaced by the owner's resolution; any other value, including null, is
	 * returned unchanged.
	 */
	public Object get(final Object key) {
		Object value = labels.get(key);
		if (value instanceof Size) {
			value = owner.resolve((Size) value);
		}
		return value;
	}

	DataProvider labels;
	private final OrientationStage owner;
}
