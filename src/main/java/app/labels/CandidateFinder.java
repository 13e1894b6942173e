package app.labels;

import app.base.ObjectList;
import app.geom.LayoutPoint;

import java.util.Iterator;

/**
 * Picks a label candidate by its position.
 */
public class CandidateFinder {

    private CandidateFinder() {
    }

    /**
     * The candidate whose center lies nearest to the point; the first one on a tie, null for an
     * empty list.
     */
    public static LabelCandidate findNearest(ObjectList candidates, LayoutPoint p) {
        LabelCandidate best = null;
        double bestDist = Double.POSITIVE_INFINITY;
        for (Iterator it = candidates.iterator(); it.hasNext(); ) {
            LabelCandidate c = (LabelCandidate) it.next();
            double d = c.getGeometry().getCenter().distanceTo(p);
            if (best == null || d < bestDist) {
                best = c;
                bestDist = d;
            }
        }
        return best;
    }
}
