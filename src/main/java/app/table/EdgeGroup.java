package app.table;

/**
 * Routing-profile handler that bundles edges routed together.
 */
public interface EdgeGroup {
}
