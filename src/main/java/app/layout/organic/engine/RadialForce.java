package app.layout.organic.engine;

import app.layout.stage.hooks.AccessTag;
import app.layout.stage.hooks.StageContext;
import app.layout.stage.hooks.StageData;
import app.layout.stage.hooks.StageHook;
import app.layout.stage.hooks.StageResult;

/**
 * Keeps nodes inside a circle around the origin: a node whose centre lies farther out than
 * radius + tolerance is pulled back to that distance.
 */
public class RadialForce extends StageHook {
    private double radius;
    private double tolerance;

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public StageResult apply(AccessTag owner, StageContext ctx, StageData data) {
        double x = owner.getX();
        double y = owner.getY();
        double distance = Math.sqrt(x * x + y * y);
        double excess = distance - (this.radius + this.tolerance);
        if (excess > 0.0D) {
            data.add(-x / distance * excess, -y / distance * excess);
        }
        return data;
    }
}
