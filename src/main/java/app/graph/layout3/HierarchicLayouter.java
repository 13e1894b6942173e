package app.graph.layout3;

import app.labels.LayoutGraph;

/**
 * The layered layouter of {@link LayoutKeys} under the names {@link LayoutAdapter} forwards to.
 */
class HierarchicLayouter extends LayoutKeys {

    boolean canLayoutGraph(LayoutGraph graph) {
        return canLayout(graph);
    }

    void layoutGraph(LayoutGraph graph) {
        doLayout(graph);
    }
}
