/*
 * Holds an immutable axis-parallel rectangle as its four extremes, which node boxes and alignments
 * read through the getters.
 */
package app.layout.router;

/**
 * An axis-parallel rectangle given by its extremes.
 */
class Bounds {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    /**
     * Values are stored as given, so nothing checks that each minimum is at most its maximum;
     * width and height are max minus min.
     */
    Bounds(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    double getMinX() {
        return minX;
    }

    double getMinY() {
        return minY;
    }

    double getMaxX() {
        return maxX;
    }

    double getMaxY() {
        return maxY;
    }
}
