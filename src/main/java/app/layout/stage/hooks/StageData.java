package app.layout.stage.hooks;

import app.geom.LayoutPoint;

/**
 * Force accumulator handed to a {@link StageHook}; the hooks add their force to it.
 */
public class StageData extends StageResult {

    public void add(double dx, double dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * The force added so far, as a point.
     */
    public Object getValue() {
        return new LayoutPoint(this.x, this.y);
    }
}
