package app.layout.router;

/**
 * A port specification fixed to one side.
 */
interface SidedPortSpec extends PortSpec {
    /** Control flag read by the loops of EdgeRouteBuilder; it stays false. */
    boolean skip = false;

    PortSide getSide();
}
