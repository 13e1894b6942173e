package app.graph.layout4;

import app.base.DataProvider;
import app.base.Edge;
import app.labels.LayoutGraph;
import java.util.Set;

/**
 * The edges whose dummies are assigned to lanes directly. A graph carries one as the value of the
 * provider registered under LaneAssigner.class.
 */
final class LaneAssigner {
    private final Set edges;

    LaneAssigner(Set edges) {
        this.edges = edges;
    }

    boolean isAssigned(Edge edge) {
        return edges.contains(edge);
    }

    /** The graph's assigner, or null. */
    static LaneAssigner of(LayoutGraph graph) {
        DataProvider dp = graph.getDataProvider(LaneAssigner.class);
        return dp == null ? null : (LaneAssigner) dp.get(graph);
    }
}
