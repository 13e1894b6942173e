package app.table;

/**
 * The edge style a hit test is asked for.
 */
public interface EdgeStyle {
}
