/*
 * Mutable holder pairing a LabelModel with the base label layout data through the LabelModelHolder
 * getter and setter.
 */
package app.labels;

/**
 * Simple class implementing {@link LabelModelHolder}.
 */
public class NodeLabelLayoutData extends LabelLayoutDataBase implements LabelModelHolder {
    private LabelModel labelModel;

    public void setLabelModel(LabelModel value) {
        this.labelModel = value;
    }

    public LabelModel getLabelModel() {
        return labelModel;
    }
}
