package app.table;

/**
 * Gives each thread its own {@link RenderContext}.
 */
class RenderContextLocal extends ThreadLocal {
    protected Object initialValue() {
        return new RenderContext();
    }
}
