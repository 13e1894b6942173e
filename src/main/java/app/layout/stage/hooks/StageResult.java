package app.layout.stage.hooks;

/**
 * Force that a {@link StageHook} computes for one node.
 */
public class StageResult {
    protected double x;
    protected double y;

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }
}
