package app.labels;

import app.base.ObjectList;
import app.geom.Size;
import app.geom.LabelGeometry;

/**
 * Model that places a node label relative to its node. A model parameter names one of the
 * model's positions.
 */
public interface LabelModel {

    Object getDefaultParameter();

    /**
     * The geometry of a label of the given size at the position the parameter names.
     */
    LabelGeometry getLabelPlacement(Size label, NodeBounds bounds, Object parameter);

    /**
     * The parameter of the position that best matches the geometry.
     */
    Object createParameter(LabelGeometry geometry, NodeBounds bounds);

    /**
     * The candidate positions for the label.
     */
    ObjectList getCandidates(LabelModelHolder label, NodeBounds bounds);
}
