package app.labels;

import app.geom.Size;
import app.geom.LabelBox;
import app.geom.LabelGeometry;

/**
 * This view presents information needed for labeling.
 */
public interface LabelLayoutInfo {
    Object getLabelData();

    void setLabelData(Object data);

    /**
     * SideLabelModel.createParameters lays out its position candidates from this box.
     */
    LabelBox getGraphContext();

    /**
     * Returns the bounds of this label.
     */
    LabelGeometry getLabelBounds();

    /**
     * The label's size: its box.
     */
    default Size getLabel() {
        return getGraphContext();
    }
}
