package app.labels;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Target port constraints while a {@link BendConverter} runs: a replacement edge gets the
 * constraint of the edge it stands for, but only the chain edge at the original target end.
 */
class TargetPortConstraintWrapper extends DataProviderAdapter {
    private final BendConverter converter;

    TargetPortConstraintWrapper(BendConverter converter) {
        this.converter = converter;
    }

    public Object get(Object key) {
        Object origin = BendConverter.getEdgeOrigins(converter).get(key);
        if (origin == null) {
            return BendConverter.getTargetPortConstraints(converter).get(key);
        }
        if (BendConverter.targetEndFree(converter, (Edge) key, BendConverter.getEdgeOrigins(converter))) {
            return BendConverter.getTargetPortConstraints(converter).get(origin);
        }
        return null;
    }
}
