package app.table;

/**
 * Routing-profile handler that keeps computed paths.
 */
public interface PathStore {
}
