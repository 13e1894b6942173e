package app.labels;

import app.geom.LabelGeometry;

/**
 * A candidate position of a node or edge label: the geometry a label model gives for one of its
 * parameters. As a label item its owner is the layout of its label: a LabelModelHolder for a node
 * label, a PortLayout for an edge label.
 */
public class LabelCandidate extends LabelItem {
    private final Object parameter;
    /** Whether the position lies inside the node's box. */
    private final boolean inside;

    public LabelCandidate(LabelGeometry geometry, Object parameter, LabelLayoutInfo owner, boolean inside) {
        super(geometry, null, owner);
        this.parameter = parameter;
        this.inside = inside;
    }

    /**
     * The model parameter that gives this candidate's geometry.
     */
    public Object getParameter() {
        return parameter;
    }
}
