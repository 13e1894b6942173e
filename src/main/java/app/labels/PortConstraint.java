package app.labels;

/**
 * Restricts where an edge end meets its node: a side (1 top, 2 bottom, 4 right, 8 left, 0 any)
 * and whether the current port point is kept (strong) or only the side counts (weak).
 */
public class PortConstraint {
    private final byte side;
    private final boolean strong;

    private PortConstraint(byte side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    public static PortConstraint create(byte side, boolean strong) {
        return new PortConstraint(side, strong);
    }

    /**
     * Extra names of create (SelfLoopRouter); of(side) is a weak constraint.
     */
    public static PortConstraint of(byte side, boolean strong) {
        return new PortConstraint(side, strong);
    }

    public static PortConstraint of(byte side) {
        return new PortConstraint(side, false);
    }

    public byte getSide() {
        return side;
    }

    public boolean isStrong() {
        return strong;
    }

    /**
     * Extra name of isStrong (SelfLoopRouter): the port point is fixed.
     */
    public boolean isFixed() {
        return strong;
    }

    /**
     * Whether the constraint names no side (side 0, any side).
     */
    public boolean isEmpty() {
        return side == 0;
    }
}
