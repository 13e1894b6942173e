package app.graph.layout;

/**
 * Wraps the data of a node.
 */
class NodeEntry {
    private Object data;

    Object getData() {
        return data;
    }
}
