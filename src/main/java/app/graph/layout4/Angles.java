package app.graph.layout4;

/**
 * Side of a port constraint as a quadrant index: 0 top, 1 right, 2 bottom, 3 left.
 */
final class Angles {
    private Angles() {
    }

    /**
     * Side bits 1 top, 2 bottom, 4 right, 8 left (as in PortConstraint); any other value, such as
     * 0 for any side, gives fallback.
     */
    static int quadrant(byte side, int fallback) {
        switch (side) {
            case 1:
                return 0;
            case 4:
                return 1;
            case 2:
                return 2;
            case 8:
                return 3;
            default:
                return fallback;
        }
    }
}
