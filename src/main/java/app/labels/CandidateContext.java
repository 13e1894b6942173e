package app.labels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The port candidates of a node, each with the number of edge ends it can take.
 */
public class CandidateContext {

    /**
     * Node key for the candidate set of each node.
     */
    public static final Object DP_KEY = "app.labels.CandidateContext.DP_KEY";

    private final List entries = new ArrayList();

    /**
     * Adds a candidate that can take up to <code>connections</code> edge ends.
     */
    public void add(CandidateThreshold candidate, int connections) {
        entries.add(new PortCandidate(candidate, connections));
    }

    /**
     * A new list of fresh {@link PortCandidate} entries, each starting at its full number of
     * connections.
     */
    public List getCandidates() {
        List result = new ArrayList(entries.size());
        for (Iterator it = entries.iterator(); it.hasNext();) {
            result.add(new PortCandidate((PortCandidate) it.next()));
        }
        return result;
    }
}
