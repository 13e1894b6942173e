package app.table;

/**
 * Routing-profile handler that creates the nodes of a route.
 */
public interface NodeFactory {
}
