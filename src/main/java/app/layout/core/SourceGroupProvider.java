package app.layout.core;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * While grouped routing is active, answers with the source group id that was registered before
 * the router replaced it.
 */
class SourceGroupProvider extends DataProviderAdapter {
    private final PolylineEdgeRouter router;

    SourceGroupProvider(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = PolylineEdgeRouter.getSavedSourceGroupIds(router);
        return saved != null ? saved.get(edge) : null;
    }
}
