/*
 * Holds a mutable index and two mode constants, 1 and 2, with no behaviour.
 */
package app.graph.layout4;

final class RoutingMarker {
    static final int MODE_ONE = 1;
    static final int MODE_TWO = 2;
    int index;
}
