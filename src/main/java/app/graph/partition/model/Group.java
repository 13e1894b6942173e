package app.graph.partition.model;

/**
 * Group that owns a cell.
 */
public interface Group {
}
