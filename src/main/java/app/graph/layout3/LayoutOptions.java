package app.graph.layout3;

/**
 * Stand-in: the options of the hierarchic engine's layering step. No option is read; LayoutState
 * ignores the object it is configured with.
 */
class LayoutOptions {
}
