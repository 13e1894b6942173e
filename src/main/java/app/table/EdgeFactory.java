package app.table;

/**
 * Turns a start point and a bit set of segment types into an {@link EdgeSpec}; also a
 * routing-profile handler.
 */
public interface EdgeFactory {
    EdgeSpec createEdge(double startX, double startY, int segments, boolean isSelfLoop);
}
