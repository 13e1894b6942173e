package app.layout.router;

import app.base.DataMap;

/**
 * The nested routing pass of TreeReductionStage: routes the feedback edges straight. During the
 * pass the graph carries the stage's edge sets under nestedKey.
 */
class NestedReduction extends EdgeLayouter {
    static final Object nestedKey = "app.layout.router.NestedReduction.nestedKey";

    void setFeedbackEdges(DataMap feedbackEdges) {
        this.segmentData = feedbackEdges;
    }
}
