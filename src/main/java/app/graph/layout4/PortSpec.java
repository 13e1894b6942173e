package app.graph.layout4;

/**
 * Port or layer specification that GraphEditor creates and consumes.
 */
public interface PortSpec {
}
