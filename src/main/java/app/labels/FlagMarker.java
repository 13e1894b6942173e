package app.labels;

import app.base.DataProvider;
import app.base.Edge;

/**
 * Marker of an edge end: the side of the port constraint at the edge's target (1 top, 2 bottom,
 * 4 right, 8 left, 0 any), and whether the constraint is strong (fixed).
 */
public class FlagMarker {
    private final byte kind;
    private final boolean fixed;

    private FlagMarker(byte kind, boolean fixed) {
        this.kind = kind;
        this.fixed = fixed;
    }

    /**
     * Returns the marker of the target port constraint that the graph holds under
     * {@link PortConstraintKeys#TARGET_PORT_CONSTRAINT_KEY} for the edge, or null if there is none.
     */
    public static FlagMarker find(LayoutGraph graph, Edge edge) {
        DataProvider dp = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        PortConstraint pc = dp == null ? null : (PortConstraint) dp.get(edge);
        return pc == null ? null : new FlagMarker(pc.getSide(), pc.isStrong());
    }

    /**
     * A marker of the given kind; kind 0 names no side.
     */
    public static FlagMarker create(byte kind) {
        return new FlagMarker(kind, false);
    }

    /**
     * Whether the marker names no side.
     */
    public boolean isEmpty() {
        return kind == 0;
    }

    public int getKind() {
        return kind;
    }

    public boolean isFixed() {
        return fixed;
    }
}
