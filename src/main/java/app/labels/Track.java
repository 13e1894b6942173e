package app.labels;

import app.base.DataProvider;
import app.base.Edge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the port candidates of one node to the ends of its edges, in the order the ends are
 * asked for. Each candidate takes as many ends as its connections allow.
 */
class Track {
    private final List entries;

    Track() {
        this(new ArrayList(), null);
    }

    /**
     * @param candidates the {@link PortCandidate} entries of the node; they are used up by this
     * track
     */
    Track(Collection candidates, Object unused) {
        entries = new ArrayList(candidates);
    }

    /**
     * The candidate for one end of the edge, or null to leave that end as it is.
     * <ul>
     * <li>If the node has a candidate with free connections that the end accepts, the first such
     * one is taken. The end accepts the candidates listed for it under
     * {@link CandidateThreshold#SOURCE_DP_KEY} or {@link CandidateThreshold#TARGET_DP_KEY};
     * without such a list, those on the side of its port constraint (any, without one).</li>
     * <li>Otherwise, if the node has no candidates at all, the first candidate listed for the
     * end is taken.</li>
     * <li>Otherwise the end's port constraint decides.</li>
     * </ul>
     */
    static CandidateThreshold computeConstraint(Track track, Edge edge, boolean source, LayoutGraph graph, PathContext pathContext) {
        DataProvider constraints = graph.getDataProvider(source ? PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY : PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        PortConstraint constraint = constraints != null ? (PortConstraint) constraints.get(edge) : null;
        DataProvider lists = graph.getDataProvider(source ? CandidateThreshold.SOURCE_DP_KEY : CandidateThreshold.TARGET_DP_KEY);
        Collection accepted = lists != null ? (Collection) lists.get(edge) : null;

        for (Iterator it = track.entries.iterator(); it.hasNext();) {
            PortCandidate entry = (PortCandidate) it.next();
            CandidateThreshold candidate = entry.getCandidate();
            boolean fits = accepted != null ? accepted.contains(candidate)
                    : constraint == null || constraint.getSide() == 0 || candidate.hasSide(constraint.getSide());
            if (entry.connections > 0 && fits) {
                entry.connections--;
                return candidate;
            }
        }
        if (track.entries.isEmpty() && accepted != null && !accepted.isEmpty()) {
            return (CandidateThreshold) accepted.iterator().next();
        }
        return PathLayouter.accessCreateConstraint(constraint, graph, edge, source, pathContext);
    }
}
