/*
 * Contract for a layout algorithm on a LayoutGraph, where callers ask canLayout before calling
 * doLayout. It also defines seven shared lookup keys, each a String produced by its own static
 * helper, used to register node and edge IDs, selections, and default, scope and origin data on a
 * graph.
 */
package app.labels;

/**
 * A layout algorithm.
 */
public interface Layouter {

    /**
     * Each key is a plain String, so it is equal to any other String with the same text.
     */
    static Object begin$NODE_ID_DPKEY() {
        return "y.layout.Layouter.NODE_ID_DPKEY";
    }

    Object NODE_ID_DPKEY = begin$NODE_ID_DPKEY();

    static Object begin$EDGE_ID_DPKEY() {
        return "y.layout.Layouter.EDGE_ID_DPKEY";
    }

    Object EDGE_ID_DPKEY = begin$EDGE_ID_DPKEY();

    static Object begin$SELECTED_NODES() {
        return "y.layout.Layouter.SELECTED_NODES";
    }

    Object SELECTED_NODES = begin$SELECTED_NODES();

    static Object begin$SELECTED_EDGES() {
        return "y.layout.Layouter.SELECTED_EDGES";
    }

    Object SELECTED_EDGES = begin$SELECTED_EDGES();

    static Object begin$DEFAULT_SCOPE_KEY() {
        return "app.labels.Layouter.DEFAULT_SCOPE_KEY";
    }

    Object DEFAULT_SCOPE_KEY = begin$DEFAULT_SCOPE_KEY();

    static Object begin$DEFAULT_KEY() {
        return "app.labels.Layouter.DEFAULT_KEY";
    }

    Object DEFAULT_KEY = begin$DEFAULT_KEY();

    static Object begin$ORIGIN_KEY() {
        return "app.labels.Layouter.ORIGIN_KEY";
    }

    Object ORIGIN_KEY = begin$ORIGIN_KEY();

    /**
     * Determines whether or not this layouter can operate on the specified graph.
     */
    boolean canLayout(LayoutGraph g);

    /**
     * Lays out the specified graph.
     */
    void doLayout(LayoutGraph g);
}
