package app.labels;

/**
 * Preferred placement of an edge label, given as a byte of flags in two groups: the main flags
 * (low four bits) and the extra flags (high four bits).
 * <p>
 * Main flags: 0x01 at the source, 0x02 at the target, 0x04 at the center (any combination);
 * 0x08 the label is ignored by label placement. Extra flags: bits 4-5 give the side of the edge,
 * 0x10 the negative side, 0x20 the positive side, 0x30 on the line (0: no preference); bits 6-7
 * give how the side is read, 0x00 absolute with the positive side above, 0x40 relative to the
 * edge's direction (the positive side is on the left), 0x80 absolute with the positive side
 * below.
 */
public class RouteOptions {
    private byte mainFlags;
    private byte extraFlags;
    private double distance;
    private double angle;

    private RouteOptions(byte mainFlags, byte extraFlags) {
        this.mainFlags = mainFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * A copy of the flags, the distance and the angle of other.
     */
    public RouteOptions(RouteOptions other) {
        this(other.mainFlags, other.extraFlags);
        this.distance = other.distance;
        this.angle = other.angle;
    }

    /**
     * Splits the flags into the two groups.
     */
    public static RouteOptions fromFlags(byte flags) {
        return new RouteOptions((byte) (flags & 0x0f), (byte) (flags & 0xf0));
    }

    public byte getMainFlags() {
        return mainFlags;
    }

    public byte getExtraFlags() {
        return extraFlags;
    }

    public boolean isAtSource() {
        return (mainFlags & 0x01) != 0;
    }

    public boolean isAtCenter() {
        return (mainFlags & 0x04) != 0;
    }

    public boolean isAtTarget() {
        return (mainFlags & 0x02) != 0;
    }

    public boolean isIgnored() {
        return (mainFlags & 0x08) != 0;
    }

    /**
     * Whether a place along the edge or a side is preferred.
     */
    public boolean isPreferred() {
        return (mainFlags & 0x07) != 0 || (extraFlags & 0x30) != 0;
    }

    public boolean prefersOnLine() {
        return (extraFlags & 0x30) == 0x30;
    }

    public boolean prefersPositiveSide() {
        return (extraFlags & 0x30) == 0x20;
    }

    public boolean prefersNegativeSide() {
        return (extraFlags & 0x30) == 0x10;
    }

    /**
     * Whether the side is absolute with the positive side above.
     */
    public boolean allowsRightOfLine() {
        return (extraFlags & 0xc0) == 0x00;
    }

    /**
     * Whether the side is relative to the edge's direction.
     */
    public boolean allowsLeftOfLine() {
        return (extraFlags & 0xc0) == 0x40;
    }

    /**
     * Whether the side is absolute with the positive side below.
     */
    public boolean allowsLateral() {
        return (extraFlags & 0xc0) == 0x80;
    }

    /**
     * The preferred distance between the label and its edge; 0 by default.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Replaces the places along the edge (0x01 source, 0x02 target, 0x04 center) by the given ones.
     */
    public void setPlacementAlongEdge(byte flags) {
        mainFlags = (byte) ((mainFlags & ~0x07) | (flags & 0x07));
    }

    /**
     * Replaces the side (0x10 negative, 0x20 positive, 0x30 on the line, 0 none) by the given one.
     */
    public void setSide(byte side) {
        extraFlags = (byte) ((extraFlags & ~0x30) | (side & 0x30));
    }

    /**
     * The preferred angle of the label in radians; 0 until set.
     */
    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }
}
