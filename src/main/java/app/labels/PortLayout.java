package app.labels;

import app.geom.LabelBox;

/**
 * Layout data of an edge label: its model, its model parameter (also its state), its box, its
 * style and its preferred placement.
 */
public interface PortLayout extends LabelLayoutInfo {

    LayoutFactory getLabelModel();

    RouteOptions getStyle();

    Object getParameter();

    void setParameter(Object parameter);

    /**
     * Same as {@link #getParameter()}.
     */
    Object getModelParameter();

    /**
     * Same as {@link #getParameter()}.
     */
    Object getState();

    /**
     * The label's box: its size and its current geometry.
     */
    LabelBox getLabelLayout();

    /**
     * Same as {@link #getLabelLayout()}.
     */
    LabelBox getBox();

    RouteOptions getPlacement();

    /**
     * Same as {@link #getPlacement()}.
     */
    RouteOptions getPlacementHint();
}
