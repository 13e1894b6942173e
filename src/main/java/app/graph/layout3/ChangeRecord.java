package app.graph.layout3;

/**
 * One change: its kind (1 add, -1 remove, 0 set, 2 insert, -2 delete), the id it concerns, and the
 * index (-1 if none) and number of the items changed.
 */
final class ChangeRecord {
    final byte kind;
    final Object id;
    final int index;
    final int count;

    ChangeRecord(byte kind, Object id, int count) {
        this(kind, id, -1, count);
    }

    ChangeRecord(byte kind, Object id, int index, int count) {
        this.kind = kind;
        this.id = id;
        this.index = index;
        this.count = count;
    }
}
