package app.graph.layout2;

/**
 * aborted is never set and stays false. EDGE_FILTER is the key of the boolean edge
 * provider that selects the edges taken into account for label space.
 */
class LayoutFlags {
    static boolean aborted = false;
    static final Object EDGE_FILTER = "app.graph.layout2.LayoutFlags.EDGE_FILTER";
}
