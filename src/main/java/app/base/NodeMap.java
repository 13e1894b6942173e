package app.base;

/**
 * Data map whose keys are nodes.
 */
public interface NodeMap extends DataMap {
}
