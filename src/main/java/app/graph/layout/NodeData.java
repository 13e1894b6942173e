package app.graph.layout;

/**
 * The value of one node.
 */
class NodeData {
    double value;
}
