package app.layout.stage.hooks;

/**
 * A force of the spring engine: adds its force on one node to the accumulator. The base hook
 * adds nothing.
 */
public class StageHook {

    public StageResult apply(AccessTag owner, StageContext ctx, StageData data) {
        return data;
    }
}
