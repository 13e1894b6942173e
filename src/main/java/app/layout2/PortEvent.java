package app.layout2;

import app.base.Edge;

/**
 * Owner of the comparators and group-bounds providers of an edge-layout run. Edges stand for
 * themselves: {@link #resolve} returns the edge it is given.
 */
class PortEvent {

    Edge resolve(Edge edge) {
        return edge;
    }
}
