package app.table;

/**
 * Routing-profile handler told about computed paths.
 */
public interface PathListener {
}
