package app.graph.layout;

/**
 * Owner of an {@link OldIdMapping}.
 */
interface NodeIdOwner {
}
