package app.graph.layout;

import app.base.Edge;
import app.base.ListCell;
import app.base.ObjectList;

/**
 * Hands out list cells for edges and takes them back.
 */
class HandlePool {
    private final ObjectList cells = new ObjectList();

    ListCell acquire(Edge edge) {
        return cells.addLast(edge);
    }

    void release(ListCell cell) {
        cells.removeCell(cell);
    }
}
