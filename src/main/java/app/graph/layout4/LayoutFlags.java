package app.graph.layout4;

/**
 * Control flag CHECK (stays false) and the data-provider key of the per-node NodeLayer.
 */
final class LayoutFlags {
    static boolean CHECK = false;

    /** Node to NodeLayer. */
    static final Object LAYER_KEY = "app.graph.layout4.LayoutFlags.LAYER_KEY";

    private LayoutFlags() {
    }
}
