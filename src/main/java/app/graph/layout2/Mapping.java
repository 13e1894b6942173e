package app.graph.layout2;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeMap;
import app.graph.partition.model.EdgeRouteInfo;
import app.graph.layout4.NodeInfo;
import app.graph.partition.model.RouteData;

/**
 * Adapts a node map and an edge map to RouteData. routeOf reads the edge map and infoOf reads
 * the node map, and each casts what it finds.
 */
final class Mapping implements RouteData {
    NodeMap nodeMap;
    DataMap edgeMap;

    public Mapping(NodeMap nodeMap, DataMap edgeMap) {
        this.nodeMap = nodeMap;
        this.edgeMap = edgeMap;
    }

    public EdgeRouteInfo routeOf(Edge edge) {
        return (EdgeRouteInfo) this.edgeMap.get(edge);
    }

    public NodeInfo infoOf(Node2 node) {
        return (NodeInfo) this.nodeMap.get(node);
    }
}
