package app.layout2;

import app.base.Edge;
import app.labels.LayoutGraph;

/**
 * Handler of one edge-layout run on a grouped graph, and owner of the comparators and group-bounds
 * providers of such a run. Edges stand for themselves: {@link #resolve} returns the edge it is
 * given.
 */
class PortEvent {

    /**
     * A handler for a run on the graph; the handler keeps nothing of its arguments.
     */
    PortEvent(LayoutGraph graph, Object owner) {
    }

    Edge resolve(Edge edge) {
        return edge;
    }

    /**
     * Ends the run; the handler holds nothing to release.
     */
    void dispose() {
    }
}
