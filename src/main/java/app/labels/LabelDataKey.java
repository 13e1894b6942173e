package app.labels;

/**
 * Data provider key for label layout data.
 */
public class LabelDataKey {

    /**
     * Edge key: the edge's {@link LabelItem} array, parallel to its label layouts.
     */
    public static final Object KEY = "app.labels.LabelDataKey.KEY";

    /**
     * Same as {@link #KEY}.
     */
    public static final Object EDGE_LABELS = KEY;

    /**
     * Node key: the node's {@link LabelItem} array.
     */
    public static final Object NODE_LABELS = "app.labels.LabelDataKey.NODE_LABELS";
}
