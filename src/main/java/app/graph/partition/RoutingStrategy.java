package app.graph.partition;

/**
 * Strategy settings of the lane edge router.
 */
public class RoutingStrategy {
    public RoutingStrategy() {
    }
}
