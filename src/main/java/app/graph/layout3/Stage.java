package app.graph.layout3;

import app.base.NodeMap;
import app.labels.LayoutGraph;

/**
 * A step that changes the layered graph and undoes the change afterwards.
 */
interface Stage {
    void routeEachEdge(LayoutGraph graph, NodeMap layerMap, NodeMap pathMap);

    void clearRedundantBends(LayoutGraph graph, NodeMap layerMap, NodeMap pathMap);
}
