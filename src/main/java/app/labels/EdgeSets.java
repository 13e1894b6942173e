package app.labels;

/**
 * Holds the default segment settings of a router. A graph provider under {@link #segmentsKey}
 * can give single edges their own {@link SegmentSettings}.
 */
public class EdgeSets {
    public static final Object segmentsKey = "app.labels.EdgeSets.segmentsKey";

    private final SegmentSettings defaults = new SegmentSettings(false);

    public SegmentSettings getDefaults() {
        return this.defaults;
    }
}
