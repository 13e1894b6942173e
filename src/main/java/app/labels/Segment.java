package app.labels;

import app.base.ObjectList;

/**
 * Sweep marker at the start or the end of a range of overlapping nodes. A start marker reaches to
 * the end of its range, so no column border falls inside the range.
 */
class Segment extends SweepItem {

    /** End of the range; SequenceLayouter sets it on the start marker once the range closes. */
    double end;

    /**
     * An end marker (start false) reaches only to its own position, as a start marker does until
     * its end is set.
     */
    Segment(final double position, final boolean start) {
        super(position);
        this.end = position;
    }

    public double getEnd() {
        return end;
    }

    /** A marker places nothing. */
    public void addToColumn(final ObjectList nodes, final ObjectList sweepline,
                            final SequenceColumn column, final EdgeEvent[][] edges,
                            final SequenceColumn[] states) {
    }
}
