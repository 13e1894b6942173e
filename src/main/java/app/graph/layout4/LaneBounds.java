package app.graph.layout4;

/**
 * Start and end of a lane within one layer segment.
 */
final class LaneBounds {
    private final double start;
    private final double end;

    LaneBounds(double start, double end) {
        this.start = start;
        this.end = end;
    }

    double getStart() {
        return start;
    }

    double getEnd() {
        return end;
    }
}
