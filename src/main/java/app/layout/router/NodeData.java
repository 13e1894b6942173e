package app.layout.router;

/**
 * Routing data cached for one node under {@link BaseRouteStage#NODE_DATA_KEY}.
 */
class NodeData {
    NodeData() {
    }
}
