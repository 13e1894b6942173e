package app.graph.layout;

import java.util.Comparator;

/**
 * Orders track candidates longest first; on equal length a fixed track (one whose channel keeps
 * clear of the node set) comes first.
 */
class CandidateOrder implements Comparator {

    CandidateOrder(BusRouter router) {
    }

    public int compare(Object o1, Object o2) {
        Track t1 = (Track) o1;
        Track t2 = (Track) o2;
        int c = Double.compare(t2.getLength(), t1.getLength());
        if (c != 0) {
            return c;
        }
        return Boolean.compare(t2.isFixed(), t1.isFixed());
    }
}
