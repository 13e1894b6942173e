package app.layout;

/**
 * Orientation of a partition layout: 0 top to bottom, 1 right to left, 2 bottom to top, 3 left
 * to right, plus whether the layout is mirrored vertically.
 */
public class OrientationData {
    private final byte orientation;
    private final boolean vertical;

    public OrientationData(byte orientation, boolean vertical) {
        this.orientation = orientation;
        this.vertical = vertical;
    }

    public byte getOrientation() {
        return orientation;
    }

    /**
     * Whether the layout with the given orientation is mirrored vertically; the orientation itself
     * does not change the answer.
     */
    public boolean isVertical(byte orientation) {
        return vertical;
    }
}
