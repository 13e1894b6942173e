package app.labels;

import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;

/**
 * Creates port constraints that keep an edge end on the side of its node where it lies now.
 */
public class LabelPositioner {

    /**
     * Returns a {@link PortConstraint} for the side of the node the edge end lies on: 1 top,
     * 2 bottom, 4 right, 8 left, or 0 (any side) for an end at the node centre.
     * @param sourceEnd whether to look at the source end (else the target end)
     * @param strong whether the end point itself is kept, not only its side
     */
    public Object create(LayoutGraph graph, Edge edge, boolean sourceEnd, boolean strong) {
        Node2 node = sourceEnd ? edge.source() : edge.target();
        LayoutPoint p = sourceEnd ? graph.getSourcePointRel(edge) : graph.getTargetPointRel(edge);
        byte side;
        if (p.x == 0 && p.y == 0) {
            side = 0;
        } else if (Math.abs(p.y) * graph.getWidth(node) >= Math.abs(p.x) * graph.getHeight(node)) {
            side = (byte) (p.y < 0 ? 1 : 2);
        } else {
            side = (byte) (p.x > 0 ? 4 : 8);
        }
        return PortConstraint.create(side, strong);
    }
}
