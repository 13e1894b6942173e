package app.layout.core;

import app.base.Edge;

/**
 * Hash key pairing an edge with a slot index. Two keys are equal only when both parts match, and a
 * null edge matches only another null edge.
 */
class SlotKey {
    private int index;
    private Edge key;

    private SlotKey(Edge key, int index) {
        this.key = key;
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
        return this.key != null ? this.key.equals(slotKey.key) : slotKey.key == null;
    }

    public int hashCode() {
        // For example, an edge hash of 2 and an index of 3 give 2 * 31 + 3 = 65.
        return ((this.key != null ? this.key.hashCode() : 0) * 31) + this.index;
    }

    public static SlotKey of(Edge key, int index) {
        return new SlotKey(key, index);
    }
}
