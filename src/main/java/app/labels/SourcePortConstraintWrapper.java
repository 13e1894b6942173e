package app.labels;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Source port constraints while a {@link BendConverter} runs: a replacement edge gets the
 * constraint of the edge it stands for, but only the chain edge at the original source end.
 */
class SourcePortConstraintWrapper extends DataProviderAdapter {
    private final BendConverter converter;

    SourcePortConstraintWrapper(BendConverter converter) {
        this.converter = converter;
    }

    public Object get(Object key) {
        Object origin = BendConverter.getEdgeOrigins(converter).get(key);
        if (origin == null) {
            return BendConverter.getSourcePortConstraints(converter).get(key);
        }
        if (BendConverter.sourceEndFree(converter, (Edge) key, BendConverter.getEdgeOrigins(converter))) {
            return BendConverter.getSourcePortConstraints(converter).get(origin);
        }
        return null;
    }
}
