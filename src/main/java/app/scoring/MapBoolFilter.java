/*
 * Boolean data provider that reports a key as true exactly when the wrapped map holds a non-null
 * value for it.
 */
package app.scoring;

import app.util.DataProviderAdapter;

import java.util.HashMap;

class MapBoolFilter extends DataProviderAdapter {
	private final HashMap map;
	private final ScoringConfig config;

	MapBoolFilter(ScoringConfig config, HashMap map) {
		this.config = config;
		this.map = map;
	}

	public boolean getBool(Object key) {
		return this.map.get(key) != null;
	}
}
