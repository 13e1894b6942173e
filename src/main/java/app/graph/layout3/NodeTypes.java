package app.graph.layout3;

import app.base.DataProvider;
import app.base.Graph;
import app.base.NodeMap;

/**
 * The per-graph map that tells which nodes are helper nodes and of what kind.
 */
final class NodeTypes {
    /** Type of the bend nodes that split a long edge. */
    static final Object BEND = "NodeTypes.BEND";

    private static final Object TYPE_MAP_KEY = "NodeTypes.TYPE_MAP_KEY";

    private NodeTypes() {
    }

    /**
     * The type map registered on the graph; the first call creates and registers it.
     */
    static NodeMap getTypeMap(Graph graph) {
        DataProvider dp = graph.getDataProvider(TYPE_MAP_KEY);
        if (dp instanceof NodeMap) {
            return (NodeMap) dp;
        }
        NodeMap map = graph.createNodeMap();
        graph.addDataProvider(TYPE_MAP_KEY, map);
        return map;
    }
}
