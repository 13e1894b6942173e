package app.graph.layout2;

/**
 * Owner of a BucketComparator; its scale divides the bucket width.
 */
class SpanSorter {
    private final double scale;

    SpanSorter(double scale) {
        this.scale = scale;
    }

    static double getScale(SpanSorter sorter) {
        return sorter.scale;
    }
}
