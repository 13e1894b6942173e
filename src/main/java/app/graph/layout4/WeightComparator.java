package app.graph.layout4;

import app.base.Node2;
import java.util.Comparator;

/**
 * An implementation of the Comparator interface which accepts nodes or
 * {@code WeightSource} objects for comparison. The weight of a node is taken
 * from the given weight array at the index of the node.
 */
class WeightComparator implements Comparator {
    private final float[] nodeWeight;
    private final WeightSource source;

    /**
     * Creates a new WeightComparator object with the given WeightSource and the
     * stored node weight array.
     *
     * @param source The WeightSource this comparator belongs to.
     * @param weights The array of current node weights.
     */
    WeightComparator(WeightSource source, float[] weights) {
        this.source = source;
        // The array is stored as given, so later writes to it change the order this comparator
        // produces.
        this.nodeWeight = weights;
    }

    /**
     * Compares the given two objects using their weight information.
     * This method accepts nodes and {@code WeightSource} objects.
     *
     * @param a The first object or node to compare.
     * @param b The second object or node to compare.
     * @return A negative integer, zero, or a positive integer as the first
     * weight is less than, equal to, or greater than the second weight.
     */
    @Override
    public int compare(Object a, Object b) {
        float nodeWeight1, nodeWeight2;

        // Nodes and WeightSource objects can be mixed. Any other type fails the cast to Node2.
        if (a instanceof WeightSource) {
            nodeWeight1 = WeightSource.weightOf((WeightSource) a);
        } else {
            nodeWeight1 = this.nodeWeight[((Node2) a).index()];
        }
        if (b instanceof WeightSource) {
            nodeWeight2 = WeightSource.weightOf((WeightSource) b);
        } else {
            nodeWeight2 = this.nodeWeight[((Node2) b).index()];
        }
        // A NaN weight compares equal to every weight, because both tests are false.
        return nodeWeight1 < nodeWeight2 ? -1
                : nodeWeight1 > nodeWeight2 ? 1 : 0;
    }
}
