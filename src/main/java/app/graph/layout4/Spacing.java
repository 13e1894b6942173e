package app.graph.layout4;

/**
 * Kind of a Slot.
 */
final class Spacing {
    private Spacing() {
    }
}
