package app.graph.partition.model;

/**
 * Layout data of one edge.
 */
public interface EdgeRouteInfo {
}
