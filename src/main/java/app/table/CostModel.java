package app.table;

/**
 * Routing-profile handler that prices a route.
 */
public interface CostModel {
}
