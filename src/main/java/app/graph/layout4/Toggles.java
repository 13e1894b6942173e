package app.graph.layout4;

/**
 * Obfuscator flag; stays false.
 */
final class Toggles {
    static boolean ENABLED = false;

    private Toggles() {
    }
}
