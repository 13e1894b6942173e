package app.graph.layout2;

import app.labels.OrientationStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Orientation stage that passes each layout pass to the router it was built with.
 */
class Listener extends OrientationStage {
    private final Router router;

    Listener(Router router, Layouter layouter) {
        super(layouter);
        this.router = router;
    }

    protected void onLayout(LayoutGraph layoutGraph) {
        this.router.route(layoutGraph);
    }
}
