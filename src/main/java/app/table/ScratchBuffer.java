package app.table;

/**
 * Reusable scratch buffer of a {@link RenderContext}.
 */
class ScratchBuffer {
}
