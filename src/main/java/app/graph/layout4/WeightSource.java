package app.graph.layout4;

/**
 * An object that WeightComparator orders by its own weight instead of a node weight.
 */
class WeightSource {
    private final float weight;

    WeightSource(float weight) {
        this.weight = weight;
    }

    static float weightOf(WeightSource source) {
        return source.weight;
    }
}
