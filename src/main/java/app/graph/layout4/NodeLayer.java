package app.graph.layout4;

import app.geom.LayoutPoint;

/**
 * Layer data of a node: its alignment level and the offset of its port from the node centre.
 */
public class NodeLayer {
    private final byte level;
    private final LayoutPoint offset;

    NodeLayer(byte level, LayoutPoint offset) {
        this.level = level;
        this.offset = offset;
    }

    public byte level() {
        return level;
    }

    /**
     * The port offset for the given layout direction and column count; the stored offset.
     */
    public LayoutPoint constraint(byte direction, int columns) {
        return offset;
    }
}
