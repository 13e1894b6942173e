package graph.paths;

/**
 * A column of an {@link PartitionGrid}: its x start and its width.
 */
public class PathRange {
    private double start;
    private double length;

    public PathRange(double start, double length) {
        this.start = start;
        this.length = length;
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }
}
