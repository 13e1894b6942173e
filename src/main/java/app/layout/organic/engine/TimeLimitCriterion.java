package app.layout.organic.engine;

import app.layout.DefaultTermination;
import app.layout.LayoutContext;

/**
 * Stops the spring run when it has converged (error below the convergence threshold and change
 * below the minimal movement) or when the time limit has passed since the run's first check.
 */
public class TimeLimitCriterion extends DefaultTermination {
    private long timeLimit = Long.MAX_VALUE;
    private LayoutContext run;
    private long startTime;

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setConvergenceThreshold(double threshold) {
        setTolerance(threshold);
    }

    public void setMinimalMovement(double movement) {
        setMinProgress(movement);
    }

    public boolean isSatisfied(LayoutContext ctx) {
        return super.isSatisfied(ctx) || elapsed(ctx) >= this.timeLimit;
    }

    /**
     * The larger of the error-based progress and the used share of the time limit.
     */
    public double computeProbability(LayoutContext ctx) {
        double progress = super.computeProbability(ctx);
        if (progress >= 1.0D) {
            return progress;
        }
        return Math.max(progress, Math.min(0.9999999D, elapsed(ctx) / (double) this.timeLimit));
    }

    private long elapsed(LayoutContext ctx) {
        // a new context means a new run
        if (ctx != this.run) {
            this.run = ctx;
            this.startTime = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - this.startTime;
    }
}
