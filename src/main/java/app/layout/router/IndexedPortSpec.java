package app.layout.router;

/**
 * A port specification given by a side index: 1 left, 2 right, 3 center.
 */
interface IndexedPortSpec extends PortSpec {
    int getSideIndex();
}
