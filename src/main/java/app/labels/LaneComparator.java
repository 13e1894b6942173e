package app.labels;

import java.util.Comparator;

/**
 * Orders the edge events that cross a column border by their crossing height (distance), top
 * first.
 */
class LaneComparator implements Comparator {

    /** The order does not depend on the layouter's settings. */
    LaneComparator(final SequenceLayouter layouter) {
    }

    public int compare(final Object o1, final Object o2) {
        return Double.compare(((EdgeEvent) o1).distance, ((EdgeEvent) o2).distance);
    }
}
