package app.labels;

import java.util.Comparator;

/**
 * Orders sweep events by their x position (SweepItem.position). Equal positions compare equal,
 * so a stable sort keeps their list order.
 */
class SlopeComparator implements Comparator {

    /** The argument is not used. */
    SlopeComparator(final Object unused) {
    }

    public int compare(final Object o1, final Object o2) {
        return Double.compare(((SweepItem) o1).position, ((SweepItem) o2).position);
    }
}
