package app.graph.paths;

/**
 * Layout information of a lane slot.
 */
public interface PathInfo {
}
