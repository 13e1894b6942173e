package app.table;

/**
 * Obfuscator flag read by the routing classes; stays false.
 */
class Debugging {
    static boolean enabled = false;
}
