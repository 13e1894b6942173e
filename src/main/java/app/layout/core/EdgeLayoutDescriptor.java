package app.layout.core;

/**
 * Routing options of an edge: the distances its route keeps at the source and at the target.
 */
public class EdgeLayoutDescriptor {
    private final double sourceDistance;
    private final double targetDistance;

    public EdgeLayoutDescriptor(double sourceDistance, double targetDistance) {
        this.sourceDistance = sourceDistance;
        this.targetDistance = targetDistance;
    }

    public double getSourceDistance() {
        return sourceDistance;
    }

    public double getTargetDistance() {
        return targetDistance;
    }
}
