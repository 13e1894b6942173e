package app.layout.core;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * While grouped routing is active, answers with the source port constraint that was registered before
 * the router replaced it.
 */
class SourcePortProvider extends DataProviderAdapter {
    private final PolylineEdgeRouter router;

    SourcePortProvider(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = PolylineEdgeRouter.getSavedSourcePortConstraints(router);
        return saved != null ? saved.get(edge) : null;
    }
}
