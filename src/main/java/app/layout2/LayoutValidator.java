package app.layout2;

import app.labels.LayoutGraph;
import app.paths.Cycles;

/**
 * Decides whether the visible part of a graph is fit for the core layout of an edge-layout run.
 */
class LayoutValidator {

    /**
     * True when the visible graph has no directed cycle, so the core can layer it along the edges.
     * The constraints and the handler of the run take no part in this test.
     */
    static boolean validate(LayoutGraph graph, Object constraints, PortEvent handler) {
        return !Cycles.hasCycle(graph);
    }
}
