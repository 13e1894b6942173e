package app.layout.core;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * While grouped routing is active, answers with the edge descriptor that was registered before
 * the router replaced it.
 */
class EdgeDescriptorProvider extends DataProviderAdapter {
    private final PolylineEdgeRouter router;

    EdgeDescriptorProvider(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = PolylineEdgeRouter.getSavedEdgeDescriptors(router);
        return saved != null ? saved.get(edge) : null;
    }
}
