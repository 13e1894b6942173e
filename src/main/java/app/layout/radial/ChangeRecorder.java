package app.layout.radial;

import app.layout.stage.hooks.AccessTag;
import app.layout.stage.hooks.StageContext;
import app.layout.stage.hooks.StageData;
import app.layout.organic.engine.RadialForce;
import app.layout.stage.hooks.StageResult;

/**
 * Stores the value of each handled data item for its owner's node in the layouter's map
 */
class ChangeRecorder extends RadialForce {

    private final OrganicCircularLayouter layouter;

    ChangeRecorder(OrganicCircularLayouter layouter) {
        this.layouter = layouter;
    }

    /**
     * The base hook runs first; the value then replaces any earlier one stored for the owner's
     * node, and the same data is returned.
     */
    public StageResult apply(AccessTag owner, StageContext ctx, StageData data) {
        super.apply(owner, ctx, data);
        OrganicCircularLayouter.nodeMapOf(this.layouter).put(owner.getNode(), data.getValue());
        return data;
    }
}
