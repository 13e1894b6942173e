package app.layout.router;

/**
 * The ports of a node: how many lie on each side, and for each port index the sides it may use.
 * Sides are indexed north 0, east 1, south 2, west 3.
 */
class NodePorts {
    final int[] counts = new int[4];
    /** Per port index, one bit per allowed side (bit 0 north ... bit 3 west). */
    int[] allowed = new int[0];
}
