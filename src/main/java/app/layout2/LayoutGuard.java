package app.layout2;

import app.labels.LayoutGraph;

/**
 * Holds the control flag {@link #SHORT_CIRCUIT}, which stays false, and the test for graphs
 * that need no edge selection.
 */
class LayoutGuard {
    static boolean SHORT_CIRCUIT = false;

    /**
     * A graph with fewer than two nodes or without edges is trivial.
     */
    boolean isTrivial(LayoutGraph graph) {
        return graph.nodeCount() < 2 || graph.edgeCount() == 0;
    }
}
