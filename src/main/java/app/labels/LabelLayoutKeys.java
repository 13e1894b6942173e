package app.labels;

/**
 * Data provider keys under which EdgeLayoutStage keeps label geometries through a core layout.
 */
public class LabelLayoutKeys {

    /**
     * Edge key: the edge's {@link LabelItem} array, geometries relative to the source node's
     * center when the stage reapplies them so (relativeEdgeLabels), absolute otherwise.
     */
    public static final Object EDGE_LABEL_ITEMS_KEY = "app.labels.LabelLayoutKeys.BEND_MAP_KEY";

    /**
     * Node key: the node's {@link LabelItem} array, geometries relative to the node's center
     * when the stage reapplies them so (relativeNodeLabels), absolute otherwise.
     */
    public static final Object NODE_LABEL_ITEMS_KEY = "app.labels.LabelLayoutKeys.NODE_BEND_KEY";

    /**
     * Label layout key: true for labels that are neither stored nor reapplied.
     */
    public static final Object LABEL_FILTER_KEY = "app.labels.LabelLayoutKeys.BEND_FILTER_KEY";
}
