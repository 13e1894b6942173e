package app.labels;

/**
 * Data provider key for label layout data.
 */
public class LabelDataKey {

    /**
     * Edge key: the edge's {@link LabelItem} array, parallel to its label layouts.
     */
    public static final Object KEY = "app.labels.LabelDataKey.KEY";
}
