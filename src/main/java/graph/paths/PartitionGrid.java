package graph.paths;

import app.base.DataProvider;
import app.base.ObjectList;
import app.labels.LayoutGraph;
import app.util.DataProviders;

/**
 * The partition grid that owns the {@link NodeOrder} and {@link EdgeOrder} comparators: its
 * columns ({@link PathRange}) and rows ({@link PathSpan}). A grid belongs to the graph it was
 * created for.
 */
public class PartitionGrid {

    /**
     * Node key: the {@link PairBundle} of the cells a node lies in.
     */
    public static final Object KEY = "graph.paths.PartitionGrid.KEY";

    /** Graph key under which the grid of the graph is found. */
    private static final Object GRID_KEY = "graph.paths.PartitionGrid.GRID_KEY";

    private final ObjectList horizontal = new ObjectList();
    private final ObjectList vertical = new ObjectList();

    /**
     * Creates an empty grid and makes it the grid of the graph.
     */
    public PartitionGrid(LayoutGraph graph) {
        graph.addDataProvider(GRID_KEY, DataProviders.constant(this));
    }

    /**
     * The grid of the graph, or null when it has none.
     */
    public static PartitionGrid of(LayoutGraph graph) {
        DataProvider dp = graph.getDataProvider(GRID_KEY);
        return dp == null ? null : (PartitionGrid) dp.get(null);
    }

    /**
     * The columns, as {@link PathRange}s.
     */
    public ObjectList getHorizontal() {
        return horizontal;
    }

    /**
     * The rows, as {@link PathSpan}s.
     */
    public ObjectList getVertical() {
        return vertical;
    }
}
