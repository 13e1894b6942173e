package app.labels;

import app.geom.LabelGeometry;
import app.geom.LayoutRect;

/**
 * An entry of a candidate set. A label candidate, as a {@link Scorer} sees it, has a geometry, an
 * owner (the layout of its label) and factors for its distance, turn and overlap terms; entries
 * that are no label candidates, such as port candidates, have none of these.
 */
public interface Candidate {

    /**
     * The candidate's label box; null for entries that are no label candidates.
     */
    default LabelGeometry getGeometry() {
        return null;
    }

    /**
     * The layout of the label the candidate belongs to; null if none.
     */
    default LabelLayoutInfo getOwner() {
        return null;
    }

    /**
     * The axis-parallel bounds of the geometry.
     */
    default LayoutRect getBounds() {
        return getGeometry().getBox();
    }

    /**
     * The port candidate of a port-candidate entry; null for other entries.
     */
    default CandidateThreshold threshold() {
        return null;
    }

    /**
     * The factors below weigh the candidate's terms in a score; 1 unless a candidate says
     * otherwise.
     */
    default double getDistanceFactor() {
        return 1.0;
    }

    default double getTurnFactor() {
        return 1.0;
    }

    default double getOverlapFactor() {
        return 1.0;
    }
}
