package graph.layout;

/**
 * Data provider keys of the layouts.
 */
public class LayoutKeys {

    /**
     * Node key: true for nodes that {@link app.layout.ChartLayout} treats as fixed.
     */
    public static final Object DEFAULT_MARKER = "graph.layout.LayoutKeys.DEFAULT_MARKER";
}
