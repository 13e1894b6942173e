/*
 * Presents a HierarchicLayouter as a Layouter by forwarding canLayout to canLayoutGraph and
 * doLayout to layoutGraph.
 */
package app.graph.layout3;

import app.labels.LayoutGraph;
import app.labels.Layouter;

class LayoutAdapter implements Layouter {
    private final HierarchicLayouter owner;

    LayoutAdapter(HierarchicLayouter owner) {
        this.owner = owner;
    }

    public boolean canLayout(LayoutGraph graph) {
        return this.owner.canLayoutGraph(graph);
    }

    public void doLayout(LayoutGraph graph) {
        this.owner.layoutGraph(graph);
    }
}
