package app.layout.core;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * While grouped routing is active, answers with the bend descriptor that was registered before
 * the router replaced it.
 */
class BendDescriptorProvider extends DataProviderAdapter {
    private final PolylineEdgeRouter router;

    BendDescriptorProvider(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = PolylineEdgeRouter.getSavedBendDescriptors(router);
        return saved != null ? saved.get(edge) : null;
    }
}
