package app.graph.partition.model;

/**
 * Keys of the data providers a phase registers on the graph. ROUTE carries the node selection
 * while the edge router runs.
 */
public final class Phase {
    public static final Object ROUTE = "app.graph.partition.model.Phase.ROUTE";

    private Phase() {
    }
}
