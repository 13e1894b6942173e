/*
 * Adds nothing to its base layouter: prepare and finish only call the inherited versions.
 */
package app.graph.layout;

import app.labels.AbstractLayouter;
import app.labels.LayoutGraph;

class PassThroughLayouter extends AbstractLayouter {

    protected void prepare(LayoutGraph result) {
        super.prepare(result);
    }


    protected void finish(LayoutGraph result) {
        super.finish(result);
    }
}
