package app.graph.layout4;

/**
 * Control flag; stays false.
 */
final class Toggles {
    static boolean ENABLED = false;

    private Toggles() {
    }
}
