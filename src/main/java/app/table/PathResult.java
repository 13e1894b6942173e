package app.table;

/**
 * Routing-profile handler that receives the result of a route.
 */
public interface PathResult {
}
