package app.graph.layout3;

/**
 * Control flag read by the loops of this package; it stays 0.
 */
final class LayoutFlags {
    static int flag = 0;

    private LayoutFlags() {
    }
}
