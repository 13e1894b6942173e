package app.table;

/**
 * Routing-profile handler that picks the next step of a route.
 */
public interface ChildSelector {
}
