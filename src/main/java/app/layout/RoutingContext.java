package app.layout;

/**
 * Context handed through the port placement of an edge router.
 */
public interface RoutingContext {
}
