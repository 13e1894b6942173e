package app.graph.partition.model;

/**
 * Style of a cell.
 */
public interface Style {
}
