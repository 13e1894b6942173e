package app.layout.router;

/**
 * Where an edge may connect to its node.
 */
interface PortSpec {
}
