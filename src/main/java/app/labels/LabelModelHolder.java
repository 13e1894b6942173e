package app.labels;

/**
 * Passed to SideLabelModel.createParameters as the owner of each candidate.
 */
public interface LabelModelHolder extends LabelLayoutInfo {

    LabelModel getLabelModel();
}
