package app.labels;

import app.geom.LabelBox;
import app.geom.LabelGeometry;

/**
 * Common part of node and edge label layouts: the label's box (its size and current geometry),
 * the model parameter, the preferred placement and the label data. The model parameter is also
 * the layout's state.
 */
public abstract class LabelLayoutDataBase {
    private LabelBox box;
    private Object parameter;
    /**
     * No preference until set.
     */
    private RouteOptions placement = RouteOptions.fromFlags((byte) 0);
    private Object labelData;
    private LabelBinding binding;

    /**
     * The label's box: its size and its current geometry.
     */
    public LabelBox getLabelLayout() {
        return box;
    }

    /**
     * Same as {@link #getLabelLayout()}.
     */
    public LabelBox getBox() {
        return box;
    }

    /**
     * Same as {@link #getLabelLayout()}.
     */
    public LabelBox getGraphContext() {
        return box;
    }

    /**
     * Sets a copy of the given box (or none for null).
     */
    public void setBox(LabelBox box) {
        this.box = box != null ? new LabelBox(box) : null;
    }

    /**
     * The current geometry of the label, or null.
     */
    public LabelGeometry getLabelBounds() {
        return box != null ? box.getGeometry() : null;
    }

    /**
     * Gives the label a box of the geometry's size, holding the geometry.
     */
    public void setLabelGeometry(LabelGeometry geometry) {
        this.box = new LabelBox(geometry);
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    /**
     * Same as {@link #getParameter()}.
     */
    public Object getModelParameter() {
        return parameter;
    }

    /**
     * Same as {@link #setParameter(Object)}.
     */
    public void setModelParameter(Object parameter) {
        this.parameter = parameter;
    }

    /**
     * Same as {@link #getParameter()}.
     */
    public Object getState() {
        return parameter;
    }

    public RouteOptions getPlacement() {
        return placement;
    }

    public void setPlacement(RouteOptions placement) {
        this.placement = placement;
    }

    /**
     * Same as {@link #getPlacement()}.
     */
    public RouteOptions getPlacementHint() {
        return placement;
    }

    /**
     * Same as {@link #setPlacement(RouteOptions)}.
     */
    public void setPlacementInfo(RouteOptions placement) {
        this.placement = placement;
    }

    public Object getLabelData() {
        return labelData;
    }

    public void setLabelData(Object data) {
        this.labelData = data;
    }

    /**
     * Ties the label's data to its edge while edge labels are placed.
     */
    public void setLabelBinding(LabelBinding binding) {
        this.binding = binding;
    }

    public LabelBinding getLabelBinding() {
        return binding;
    }
}
