package app.graph.layout4;

/**
 * The value a DelegatingProvider hands out: its owner plus the key of the latest get.
 */
final class ValueHelper {
    final DelegatingProvider owner;
    Object key;

    ValueHelper(DelegatingProvider owner) {
        this.owner = owner;
    }
}
