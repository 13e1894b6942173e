package app.table;

/**
 * Routing-profile handler holding the routing graph. Not the graph {@link app.base.Graph}.
 */
public interface Graph {
}
