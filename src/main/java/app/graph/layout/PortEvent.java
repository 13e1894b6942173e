package app.graph.layout;

/**
 * A sweep event at a port: its type (0 to 3), its item and its interval.
 */
class PortEvent {
    private byte type;
    private Object item;
    private double start;
    private double end;

    byte getType() {
        return type;
    }

    Object getItem() {
        return item;
    }

    static double getStart(PortEvent e) {
        return e.start;
    }

    static double getEnd(PortEvent e) {
        return e.end;
    }
}
