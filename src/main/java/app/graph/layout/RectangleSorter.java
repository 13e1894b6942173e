package app.graph.layout;

/**
 * Owner of a {@link RectangleComparator}.
 */
interface RectangleSorter {
}
