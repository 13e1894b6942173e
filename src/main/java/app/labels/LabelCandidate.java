package app.labels;

import app.geom.LabelGeometry;

/**
 * A candidate position of a node or edge label: the geometry a label model gives for one of its
 * parameters.
 */
public class LabelCandidate implements Candidate {
    private final LabelGeometry geometry;
    private final Object parameter;
    private final LabelLayoutInfo owner;
    /** Whether the position lies inside the node's box. */
    private final boolean inside;

    public LabelCandidate(LabelGeometry geometry, Object parameter, LabelLayoutInfo owner, boolean inside) {
        this.geometry = geometry;
        this.parameter = parameter;
        this.owner = owner;
        this.inside = inside;
    }

    public LabelGeometry getGeometry() {
        return geometry;
    }

    /**
     * The model parameter that gives this candidate's geometry.
     */
    public Object getParameter() {
        return parameter;
    }

    /**
     * The layout of the label: a LabelModelHolder for a node label, a PortLayout for an edge
     * label.
     */
    public LabelLayoutInfo getOwner() {
        return owner;
    }
}
