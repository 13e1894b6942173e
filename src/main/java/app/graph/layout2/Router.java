package app.graph.layout2;

import app.labels.LayoutGraph;

/**
 * Routes the edges of a layout graph. SELECTED_KEY marks the selected nodes and CLIPPED_KEY the
 * edges that take part in routing. halt is never set and stays false.
 */
abstract class Router {
    static boolean halt = false;
    static final Object SELECTED_KEY = "app.graph.layout2.Router.SELECTED_KEY";
    static final Object CLIPPED_KEY = "app.graph.layout2.Router.CLIPPED_KEY";

    abstract void route(LayoutGraph graph);
}
