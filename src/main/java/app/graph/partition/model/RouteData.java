package app.graph.partition.model;

import app.base.Node2;
import app.graph.layout4.NodeInfo;

/**
 * Lookup of the layout data of a node.
 */
public interface RouteData {
    NodeInfo infoOf(Node2 node);
}
