package graph.links;

/**
 * The owner of a chain of {@link Link}s.
 */
class NodeChain {
}
