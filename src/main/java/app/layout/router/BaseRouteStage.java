package app.layout.router;

/**
 * Base of the route stages; graphs carry each node's {@link NodeData} under NODE_DATA_KEY.
 */
class BaseRouteStage {
    static final Object NODE_DATA_KEY = "app.layout.router.BaseRouteStage.NODE_DATA_KEY";
}
