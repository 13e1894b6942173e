package app.layout.core;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * While grouped routing is active, answers with the target port constraint that was registered before
 * the router replaced it.
 */
class TargetPortProvider extends DataProviderAdapter {
    private final PolylineEdgeRouter router;

    TargetPortProvider(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = PolylineEdgeRouter.getSavedTargetPortConstraints(router);
        return saved != null ? saved.get(edge) : null;
    }
}
