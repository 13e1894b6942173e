package app.layout.core;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * While grouped routing is active, answers with the target group id that was registered before
 * the router replaced it.
 */
class TargetGroupProvider extends DataProviderAdapter {
    private final PolylineEdgeRouter router;

    TargetGroupProvider(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = PolylineEdgeRouter.getSavedTargetGroupIds(router);
        return saved != null ? saved.get(edge) : null;
    }
}
