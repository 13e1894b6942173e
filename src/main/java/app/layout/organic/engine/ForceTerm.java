package app.layout.organic.engine;

import app.layout.AccessTag;
import app.layout.Connector;
import app.layout.ForceVector;
import app.layout.LayoutContext;
import app.layout.Vector3;
import app.layout.stage.hooks.StageContext;
import app.layout.stage.hooks.StageData;
import app.layout.stage.hooks.StageHook;
import app.layout.stage.hooks.StageResult;

/**
 * Weighted force of the spring engine. The term acts while the progress of the run (the
 * termination criterion's estimate, 0 to 1) lies in [start, end]; a late term acts only in the
 * second half of the run.
 */
public class ForceTerm implements Connector {
    public static final byte KIND_RADIAL = 0;
    public static final byte KIND_REPULSION = 1;
    public static final byte SCHEDULE_ALWAYS = 0;
    public static final byte SCHEDULE_LATE = 1;

    private final StageHook force;
    private final double start;
    private final double end;
    private double weight = 1.0D;
    private byte mode = SCHEDULE_ALWAYS;

    public ForceTerm(StageHook force, byte kind, double start, double end) {
        this.force = force;
        this.start = start;
        this.end = end;
    }

    public StageHook getForce() {
        return this.force;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public Vector3 apply(AccessTag node, LayoutContext ctx, ForceVector force) {
        double progress = ctx.getLayout().getTermination().computeProbability(ctx);
        if (progress < this.start || progress > this.end || (this.mode == SCHEDULE_LATE && progress < 0.5D)) {
            return force;
        }
        StageResult result = this.force.apply(new app.layout.stage.hooks.AccessTag(node), new StageContext(ctx), new StageData());
        force.add(this.weight * result.getX(), this.weight * result.getY(), 0.0D);
        return force;
    }
}
