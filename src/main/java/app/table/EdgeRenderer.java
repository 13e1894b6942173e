package app.table;

/**
 * The edge renderer a hit test is asked for.
 */
public interface EdgeRenderer {
}
