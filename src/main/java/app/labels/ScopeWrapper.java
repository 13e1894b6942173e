package app.labels;

import app.util.DataProviderAdapter;

/**
 * Scope marks while a {@link BendConverter} runs: a replacement edge reads the mark of the edge
 * it stands for.
 */
class ScopeWrapper extends DataProviderAdapter {
    private final BendConverter converter;

    ScopeWrapper(BendConverter converter) {
        this.converter = converter;
    }

    public Object get(Object key) {
        Object origin = BendConverter.getEdgeOrigins(converter).get(key);
        return BendConverter.getScopeMarks(converter).get(origin != null ? origin : key);
    }
}
