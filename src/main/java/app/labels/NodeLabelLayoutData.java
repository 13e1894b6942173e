package app.labels;

import app.geom.LabelGeometry;

/**
 * Simple class implementing {@link LabelModelHolder}.
 */
public class NodeLabelLayoutData extends LabelLayouterBase implements LabelModelHolder {
    /**
     * Stored exactly as given, null included.
     */
    private LabelModel port;

    public LabelModel getPort() {
        return port;
    }

    public void setPort(LabelModel value) {
        this.port = value;
    }

    /**
     * Same as {@link #getPort()}.
     */
    public LabelModel getLabelModel() {
        return port;
    }

    /**
     * Gives the label a box of the geometry's size, holding the geometry.
     */
    public void setPort(LabelGeometry geometry) {
        setLabelGeometry(geometry);
    }
}
