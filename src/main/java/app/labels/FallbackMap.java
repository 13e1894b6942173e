package app.labels;

import app.graph.Edge;
import app.layout.DataProviderAdapter;

/**
 * Returns the port set value of a key's origin, or of the key itself if it has no origin.
 */
class FallbackMap extends DataProviderAdapter {
    private final RouterConfig config;

    FallbackMap(RouterConfig conf) {
        config = conf;
    }

    public Object get(Object source) {
        // Without an origin, the key's own port set value is returned. With an origin, that
        // origin's value is returned only if the source end is free; otherwise the result is null.
        Object target = RouterConfig.getEdgeOrigins(config).get(source);
        if (target == null) {
            return RouterConfig.getPortSet(config).get(source);
        }
        Edge ed = (Edge) source;
        boolean isSourcePortUncritical = RouterConfig.checkSourceEndFree(config, ed, RouterConfig.getEdgeOrigins(config));
        if (isSourcePortUncritical) {
            return RouterConfig.getPortSet(config).get(target);
        }
        return null;
    }
}
