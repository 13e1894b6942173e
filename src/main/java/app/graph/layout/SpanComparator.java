package app.graph.layout;

import app.geom.EdgeSegment;

import java.util.Comparator;

/**
 * Orders edge segments by length, longest first (BusRouter takes tracks from the front).
 */
class SpanComparator implements Comparator {

    SpanComparator(BusRouter router) {
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(((EdgeSegment) o2).getLength(), ((EdgeSegment) o1).getLength());
    }
}
