/*
 * Holds one minimal cost value, fixed at construction and reached through RouterSettings.
 */
package app.layout.core;

/**
 * Cost settings of the router.
 */
public class RoutingCosts {
    private final double minimalCost;

    public RoutingCosts(double minimalCost) {
        this.minimalCost = minimalCost;
    }

    public double getMinimalCost() {
        return minimalCost;
    }
}
