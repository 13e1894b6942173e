/*
 * A value key that pairs an edge with an integer index and is built only through of. Two keys are
 * equal when their indices match and their edges are equal or both null. hashCode combines the
 * same two fields, so the keys behave consistently in hash maps.
 */
package app.layout.core;

import app.base.Edge;

class SlotKey {
    private int index;
    private Edge edge;

    private SlotKey(Edge edge, int index) {
        this.edge = edge;
        this.index = index;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SlotKey slotKey = (SlotKey) o;
        if (this.index != slotKey.index) {
            return false;
        }
        return this.edge != null ? this.edge.equals(slotKey.edge) : slotKey.edge == null;
    }

    public int hashCode() {
        return ((this.edge != null ? this.edge.hashCode() : 0) * 31) + this.index;
    }

    public static SlotKey of(Edge edge, int index) {
        return new SlotKey(edge, index);
    }
}
