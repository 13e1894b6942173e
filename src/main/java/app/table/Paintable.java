package app.table;

/**
 * A target a {@link Painter} draws.
 */
public interface Paintable {
}
