package app.graph.layout4;

/**
 * Entry record attached to a NodeSink.
 */
class Entry {
}
