package app.table;

/**
 * Routing-profile handler that places the bends of a route; every profile needs one.
 */
public interface BendHandler {
}
