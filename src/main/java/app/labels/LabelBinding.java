package app.labels;

import app.base.Edge;

/**
 * Ties the layout data of an edge label to its edge while the labels are placed.
 */
public class LabelBinding {
    private final LabelItem item;
    private final Edge edge;

    public LabelBinding(LabelItem item, Edge edge) {
        this.item = item;
        this.edge = edge;
    }

    public Edge getEdge() {
        return edge;
    }
}
