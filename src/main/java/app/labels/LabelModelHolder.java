package app.labels;

import app.geom.LabelBox;

/**
 * Passed to SideLabelModel.createParameters as the owner of each candidate.
 */
public interface LabelModelHolder extends LabelLayoutInfo {

    LabelModel getLabelModel();

    Object getParameter();

    void setParameter(Object parameter);

    /**
     * Same as {@link #getParameter()}.
     */
    Object getModelParameter();

    /**
     * The label's box: its size and its current geometry.
     */
    LabelBox getLabelLayout();

    /**
     * Same as {@link #getLabelLayout()}.
     */
    LabelBox getBox();
}
