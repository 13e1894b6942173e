package app.layout.core;

/**
 * Closed interval [min, max] on the free axis of a cell.
 */
public class Range {
    private final double min;
    private final double max;

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(Range other) {
        return min <= other.min && other.max <= max;
    }
}
