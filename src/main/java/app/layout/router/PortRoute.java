/*
 * Keeps, in the port data of the source box, a bitmask of allowed sides for each port index and a
 * port count for each side. Both use the side order north 0, east 1, south 2, west 3.
 */
package app.layout.router;

import java.util.Arrays;

/**
 * Edits the ports of the source box: which sides each port may use and how many ports each side
 * has.
 */
class PortRoute {
    private final NodeBox source;

    PortRoute(NodeBox source, NodeBox target) {
        this.source = source;
    }

    void allowNorth(int index, boolean allow) {
        allow(index, 0, allow);
    }

    void allowEast(int index, boolean allow) {
        allow(index, 1, allow);
    }

    void allowSouth(int index, boolean allow) {
        allow(index, 2, allow);
    }

    void allowWest(int index, boolean allow) {
        allow(index, 3, allow);
    }

    void setNorthCount(int count) {
        this.source.getPorts().counts[0] = count;
    }

    void setEastCount(int count) {
        this.source.getPorts().counts[1] = count;
    }

    void setSouthCount(int count) {
        this.source.getPorts().counts[2] = count;
    }

    void setWestCount(int count) {
        this.source.getPorts().counts[3] = count;
    }

    private void allow(int index, int side, boolean allow) {
        NodePorts ports = this.source.getPorts();
        // An index past the end grows the array to index + 1. The new entries are zero, so those
        // ports allow no side until set; for example, length 2 and index 4 give length 5.
        if (index >= ports.allowed.length) {
            ports.allowed = Arrays.copyOf(ports.allowed, index + 1);
        }
        if (allow) {
            // Sets the side's bit, so west (3) adds 8; clearing a side leaves the bits of the
            // other sides.
            ports.allowed[index] |= 1 << side;
        } else {
            ports.allowed[index] &= ~(1 << side);
        }
    }
}
