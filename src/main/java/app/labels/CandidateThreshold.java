package app.labels;

/**
 * A port candidate at one edge end: either a fixed point, given as an offset from the node's
 * centre, or a set of allowed sides (1 top, 2 bottom, 4 right, 8 left).
 */
public class CandidateThreshold {

    /**
     * Edge key for the candidates of the source end.
     */
    public static final Object SOURCE_DP_KEY = "app.labels.CandidateThreshold.SOURCE_DP_KEY";

    /**
     * Edge key for the candidates of the target end.
     */
    public static final Object TARGET_DP_KEY = "app.labels.CandidateThreshold.TARGET_DP_KEY";

    /**
     * Edge key of the edge descriptors a router reads (app.layout.core.PolylineEdgeRouter).
     */
    public static final Object EDGE_DESCRIPTOR_KEY = "app.labels.CandidateThreshold.EDGE_DESCRIPTOR_KEY";

    /**
     * Edge key of the bend descriptors a router reads (app.layout.core.PolylineEdgeRouter).
     */
    public static final Object BEND_DESCRIPTOR_KEY = "app.labels.CandidateThreshold.BEND_DESCRIPTOR_KEY";

    private final double x;
    private final double y;
    private final byte side;
    private final boolean fixed;

    private CandidateThreshold(double x, double y, byte side, boolean fixed) {
        this.x = x;
        this.y = y;
        this.side = side;
        this.fixed = fixed;
    }

    /**
     * A fixed candidate at the offset (x, y) from the node's centre, lying on the given side.
     */
    public static CandidateThreshold createFixed(double x, double y, byte side) {
        return new CandidateThreshold(x, y, side, true);
    }

    /**
     * A free candidate on the sides of the constraint.
     */
    public static CandidateThreshold createFrom(PortConstraint constraint) {
        return new CandidateThreshold(0, 0, constraint.getSide(), false);
    }

    public boolean isFixed() {
        return fixed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Whether the candidate lies on one of the given sides.
     */
    public boolean hasSide(int sides) {
        return (side & sides) != 0;
    }

    public String toString() {
        return fixed ? "CandidateThreshold(" + x + ", " + y + ", side=" + side + ")"
                : "CandidateThreshold(side=" + side + ")";
    }
}
