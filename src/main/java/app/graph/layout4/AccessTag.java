package app.graph.layout4;

/**
 * Marker argument of package entry constructors; its value is ignored.
 */
final class AccessTag {
    private AccessTag() {
    }
}
