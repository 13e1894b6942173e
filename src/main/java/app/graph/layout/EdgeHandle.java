package app.graph.layout;

import app.base.Edge;
import app.base.ListCell;

class EdgeHandle {

    private final HandlePool owner;

    // handle acquired from the owner for the edge
    private ListCell handle;

    private final int index;

    private double value;


    /**
     * The handle is acquired at construction and must be handed back through releaseHandle;
     * nothing releases it automatically.
     */
    private EdgeHandle(Edge edge, HandlePool owner,
                       int index) {
        this.owner = owner;
        this.index = index;
        this.handle = owner.acquire(edge);
    }


    /**
     * Hands the handle back to {@code owner}.
     */
    private void releaseHandle() {
        owner.release(handle);
    }
}
