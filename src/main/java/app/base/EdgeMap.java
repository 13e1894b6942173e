package app.base;

/**
 * Data map whose keys are edges.
 */
public interface EdgeMap extends DataMap {
}
