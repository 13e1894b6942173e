package app.labels;

/**
 * Per-edge settings of a routed edge segment. Edges without their own settings use the defaults
 * of {@link EdgeSets}.
 */
public class SegmentSettings {
    private final boolean active;

    SegmentSettings(boolean active) {
        this.active = active;
    }

    /**
     * A copy of the given settings, for example of the defaults.
     */
    public SegmentSettings(SegmentSettings defaults) {
        this(defaults.active);
    }

    public boolean isActive() {
        return this.active;
    }
}
