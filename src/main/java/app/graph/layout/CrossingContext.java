package app.graph.layout;

/**
 * Context of a {@link CrossingPointResolver}.
 */
interface CrossingContext {
}
