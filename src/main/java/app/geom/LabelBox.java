package app.geom;

/**
 * Size of a label's box, together with the box's current geometry (null until one is set).
 */
public class LabelBox extends Size {
    private LabelGeometry geometry;

    public LabelBox(double width, double height) {
        super(width, height);
    }

    /**
     * A box of the size of the geometry, holding it.
     */
    public LabelBox(LabelGeometry geometry) {
        super(geometry.getWidth(), geometry.getHeight());
        this.geometry = geometry;
    }

    /**
     * A box of the given height at the geometry's anchor, with its width and orientation
     * (app.graph.layout2 resizes label boxes this way).
     */
    public LabelBox(LabelGeometry geometry, double height) {
        super(geometry.getWidth(), height);
        this.geometry = new LabelGeometry(geometry.getAnchorX(), geometry.getAnchorY(), geometry.getWidth(), height,
                geometry.getUpX(), geometry.getUpY());
    }

    /**
     * A copy of the box with a copy of its geometry.
     */
    public LabelBox(LabelBox other) {
        super(other.getWidth(), other.getHeight());
        if (other.geometry != null) {
            this.geometry = new LabelGeometry(other.geometry);
        }
    }

    /**
     * The size of the box: this box itself.
     */
    public Size getSize() {
        return this;
    }

    public LabelGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(LabelGeometry geometry) {
        this.geometry = geometry;
    }
}
