package app.table;

/**
 * The shared graph the edges of a {@link DefaultEdgeFactory} are built on.
 */
public class GraphContext {
}
