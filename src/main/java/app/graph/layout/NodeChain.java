package app.graph.layout;

/**
 * Owner of linked {@link ListNode}s.
 */
interface NodeChain {
}
