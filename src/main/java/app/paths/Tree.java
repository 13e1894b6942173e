package app.paths;

/**
 * The tree node that a {@link Cell} hangs from.
 */
class Tree {
}
