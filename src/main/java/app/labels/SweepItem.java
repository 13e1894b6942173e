package app.labels;

import app.base.ObjectList;

/**
 * An item of the sweep with which SequenceLayouter cuts a drawing into columns: a node border, a
 * range marker or an edge point, at its x position.
 */
abstract class SweepItem {
    /**
     * Package-visible field. Because getEnd is abstract, each subclass decides whether it
     * reports this value.
     */
    double position;
    SequenceColumn column;

    /**
     * Creates a new instance of SweepItem.
     * @param position Initial position of this item.
     */
    protected SweepItem(double position) {
        this.position = position;
    }

    /**
     * Adds this item to the given column as the sweep reaches it.
     */
    public abstract void addToColumn(
            final ObjectList nodes,
            final ObjectList sweepline,
            final SequenceColumn column,
            final EdgeEvent[][] edges,
            final SequenceColumn[] states);

    /**
     * Returns how far to the right this item reaches.
     * @return The right end of this item.
     */
    public abstract double getEnd();
}
