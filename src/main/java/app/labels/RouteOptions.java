package app.labels;

/**
 * Preferred placement of an edge label, given as a byte of flags in two groups: the main flags
 * (low four bits) and the extra flags (high four bits).
 */
public class RouteOptions {
    private final byte mainFlags;
    private final byte extraFlags;

    private RouteOptions(byte mainFlags, byte extraFlags) {
        this.mainFlags = mainFlags;
        this.extraFlags = extraFlags;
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
}
