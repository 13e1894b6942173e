package app.layout2;

import app.util.DataProviderAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks the edges for the last, incremental pass of an {@link EdgeLayout}: the edges at group
 * nodes and all edges the core layout did not see.
 */
class IncrementalEdgeProvider extends DataProviderAdapter {
    private final HashSet kept;
    private final Set groupEdges;

    IncrementalEdgeProvider(EdgeLayout layout, HashSet kept, Set groupEdges) {
        this.kept = kept;
        this.groupEdges = groupEdges;
    }

    public Object get(Object edge) {
        return Boolean.valueOf(groupEdges.contains(edge) || !kept.contains(edge));
    }
}
