package app.graph.layout;

import app.base.DataProvider;
import app.base.Edge;
import app.labels.CandidateThreshold;
import app.labels.LayoutGraph;

import java.util.Collection;

/**
 * Port candidates of the edge ends, as registered under the {@link CandidateThreshold} keys.
 */
final class ItemGeometry {

    private ItemGeometry() {
    }

    /**
     * The candidates at the source or target end of the edge, or null when there are none.
     */
    static Collection thresholds(LayoutGraph graph, Edge edge, boolean atSource) {
        DataProvider dp = graph.getDataProvider(atSource ? CandidateThreshold.SOURCE_DP_KEY
                : CandidateThreshold.TARGET_DP_KEY);
        Collection c = dp == null ? null : (Collection) dp.get(edge);
        return c == null || c.isEmpty() ? null : c;
    }
}
