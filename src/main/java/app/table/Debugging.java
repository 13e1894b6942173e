package app.table;

/**
 * Control flag read by the routing classes; stays false.
 */
class Debugging {
    static boolean enabled = false;
}
