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

    /**
     * A fixed candidate counts as set (NodeCriterionComparator sorts set thresholds first).
     */
    public boolean isSet() {
        return fixed;
    }

    /**
     * The offset's x for the given layout direction and limit. Offsets are kept in the layout's
     * own frame (as NodeLayer.constraint keeps them), so neither argument changes it.
     */
    public double primary(byte direction, int limit) {
        return offsetX(direction);
    }

    /**
     * The offset's y, read like primary.
     */
    public double secondary(byte direction, int limit) {
        return offsetY(direction);
    }

    /**
     * The candidates of this tree carry no cost of their own: each costs 0, so a chooser falls back
     * to its tie rules.
     */
    public double cost() {
        return 0;
    }

    /**
     * The offset's x for the given layout direction; the stored offset (see primary).
     */
    public double offsetX(byte direction) {
        return x;
    }

    public double offsetY(byte direction) {
        return y;
    }

    /**
     * The port constraint of this candidate: its side, strong when the candidate is fixed.
     */
    public PortConstraint toMarker(byte direction) {
        return PortConstraint.create(side, fixed);
    }

    public String toString() {
        return fixed ? "CandidateThreshold(" + x + ", " + y + ", side=" + side + ")"
                : "CandidateThreshold(side=" + side + ")";
    }
}
