package app.graph.layout4;

/**
 * An item with an int weight (ordered by ValueComparator, heaviest first).
 */
final class WeightedItem {
    private final int weight;

    WeightedItem(int weight) {
        this.weight = weight;
    }

    int weight() {
        return weight;
    }
}
