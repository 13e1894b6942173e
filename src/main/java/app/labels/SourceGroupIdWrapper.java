package app.labels;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Returns the source group id of a key's origin, or of the key itself if it has no origin.
 */
class SourceGroupIdWrapper extends DataProviderAdapter {
    private final BendConverter config;

    SourceGroupIdWrapper(BendConverter conf) {
        config = conf;
    }

    public Object get(Object key) {
        // Without an origin, the key's own source group id is returned. With an origin, that
        // origin's value is returned only if the source end is free; otherwise the result is null.
        Object origin = BendConverter.getEdgeOrigins(config).get(key);
        if (origin == null) {
            return BendConverter.getSourceGroupIds(config).get(key);
        }
        Edge edge = (Edge) key;
        boolean isSourcePortUncritical = BendConverter.sourceEndFree(config, edge, BendConverter.getEdgeOrigins(config));
        if (isSourcePortUncritical) {
            return BendConverter.getSourceGroupIds(config).get(origin);
        }
        return null;
    }
}
