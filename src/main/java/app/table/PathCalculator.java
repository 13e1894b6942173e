package app.table;

/**
 * Routing-profile handler that computes the path of a route; every profile needs one.
 */
public interface PathCalculator {
}
