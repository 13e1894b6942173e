/*
 * Orders edges by an integer penalty built from the port-candidate settings of their end nodes and
 * the candidate thresholds at both ends; a more constrained edge gets a more negative penalty, and
 * the two penalties go to Comparators.compare.
 */
package app.graph.layout;

import app.base.Edge;
import app.labels.CandidateThreshold;
import app.labels.LayoutGraph;
import app.util.Comparators;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Compares two edges based on the cost of their ports.
 */
class CostComparator implements Comparator {
    private static final int smallPenalty = -16;
    private static final int tinyPenalty = -4;
    private static final int unitPenalty = -1;
    
    private static final int zeroPenalty = 0;
    private static final int mediumPenalty = -64;
    private static final int largePenalty = -128;

    private LayoutGraph context;
    private OrthogonalEdgeRouter settings;

    
    /**
     * Creates a new CostComparator instance.
     */
    public CostComparator(LayoutGraph context, OrthogonalEdgeRouter settings) {
	this.context = context;
	this.settings = settings;
    }
    
    
    public int compare(Object o1, Object o2) {
	int penalty1 = itemPenalty((Edge)o1);
	int penalty2 = itemPenalty((Edge)o2);
	return Comparators.compare(penalty1, penalty2);
    }
    

    /**
     * Source candidates add -128 and take precedence; target candidates add -64 only when the
     * source has none. Each end's thresholds then add their own value: source candidates plus one
     * fixed, unflagged threshold per end gives -128 - 16 - 16 = -160.
     */
    private int itemPenalty(Edge e) {
	int result = zeroPenalty;

	if (settings.hasPortCandidates(e.getSource())) {
	    result += largePenalty;
	} else if (settings.hasPortCandidates(e.getTarget())) {
	    result += mediumPenalty;
	}

	Collection w;
	w = ItemGeometry.thresholds(context, e, true);
	result += collectionPenalty(w);
	
	w = ItemGeometry.thresholds(context, e, false);
	result += collectionPenalty(w);
	
	return result;
    }
    
    
    /**
     * Returns the lowest local penalty, or 0 for a null or empty collection, since result starts
     * at 0. Example: a fixed threshold with two side flags gives -16 + 2 = -14.
     */
    private int collectionPenalty(Collection w) {
	int result = 0;
	if (w != null && !w.isEmpty()) {
	    for (Iterator it = w.iterator(); it.hasNext();) {
		CandidateThreshold ct = (CandidateThreshold) it.next();
		boolean blocked = ct.isFixed();
		int localPenalty = blocked ? smallPenalty : tinyPenalty;

		// each set flag lowers the penalty by one
		if (ct.hasSide(1)) {
		    localPenalty++;
		}
		if (ct.hasSide(2)) {
		    localPenalty++;
		}
		if (ct.hasSide(8)) {
		    localPenalty++;
		}
		if (ct.hasSide(4)) {
		    localPenalty++;
		}
		result = Math.min(localPenalty, result);
	    }
	}
	return result;
    }
}
