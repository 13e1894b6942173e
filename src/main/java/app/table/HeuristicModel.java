package app.table;

/**
 * Routing-profile handler that estimates the remaining cost of a route.
 */
public interface HeuristicModel {
}
