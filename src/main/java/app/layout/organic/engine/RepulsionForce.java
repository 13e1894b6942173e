package app.layout.organic.engine;

import app.layout.stage.hooks.AccessTag;
import app.layout.stage.hooks.StageContext;
import app.layout.stage.hooks.StageData;
import app.layout.stage.hooks.StageHook;
import app.layout.stage.hooks.StageResult;

import java.util.List;

/**
 * Pushes two nodes apart while the gap between their boxes (centre distance minus both radii)
 * is below the distance; the push is the missing part of the gap. A distance of 0 or less means
 * the node spacing of the running layouter.
 */
public class RepulsionForce extends StageHook {
    private double distance;

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public StageResult apply(AccessTag owner, StageContext ctx, StageData data) {
        double wanted = this.distance > 0.0D ? this.distance : ctx.getContext().getLayout().getNodeSpacing();
        List nodes = ctx.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            AccessTag other = (AccessTag) nodes.get(i);
            if (other.getNode() == owner.getNode()) {
                continue;
            }
            double dx = owner.getX() - other.getX();
            double dy = owner.getY() - other.getY();
            double d = Math.sqrt(dx * dx + dy * dy);
            // coincident nodes have no direction; the layouter's initial step spreads them
            double missing = wanted + owner.getRadius() + other.getRadius() - d;
            if (d > 0.0D && missing > 0.0D) {
                data.add(dx / d * missing, dy / d * missing);
            }
        }
        return data;
    }
}
