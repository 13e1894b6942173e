package app.graph.partition.model;

/**
 * Ordered list of lanes.
 */
public interface EdgeGroup {
    int size();

    Lane itemAt(int index);

    /**
     * Creates a lane of the given kind at the index and returns it.
     */
    Lane insert(byte kind, int index);

    void removeAt(int index);

    /**
     * An empty group of the same kind.
     */
    EdgeGroup copy();
}
