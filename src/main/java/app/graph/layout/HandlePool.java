package app.graph.layout;

import app.base.Edge;
import app.base.ListCell;
import app.base.NodeList2;

/**
 * Hands out list cells for edges and takes them back.
 */
class HandlePool {
    private final NodeList2 cells = new NodeList2();

    ListCell acquire(Edge edge) {
        return cells.addLast(edge);
    }

    void release(ListCell cell) {
        cells.removeCell(cell);
    }
}
