package app.labels;

import app.base.Node2;
import app.base.ObjectList;
import app.geom.GeometryUtil;

import java.awt.geom.Rectangle2D;

/**
 * Sweep-line event at the left (start) or right (end) border of a node; its position is that x.
 */
class SweepEvent extends SweepItem {

    final Node2 node;
    final boolean start;

    SweepEvent(final Node2 node, final double position, final boolean start) {
        super(position);
        this.node = node;
        this.start = start;
    }

    /**
     * A start event reaches to the right border of its node, so no column border falls inside it.
     */
    public double getEnd() {
        if (!start) {
            return position;
        }
        final NodeBounds nb = ((LayoutGraph) node.getGraph()).getNodeBounds(node);
        return Math.max(position, nb.getX() + nb.getWidth());
    }

    /**
     * A start event puts its node into the given column: the node joins the column's node list
     * (nodes), its index entry in states points to the column, and the column outline grows by
     * the node box.
     */
    public void addToColumn(final ObjectList nodes, final ObjectList sweepline,
                            final SequenceColumn column, final EdgeEvent[][] edges,
                            final SequenceColumn[] states) {
        if (start) {
            final NodeBounds nb = ((LayoutGraph) node.getGraph()).getNodeBounds(node);
            column.nodes.add(node);
            states[node.index()] = column;
            final Rectangle2D.Double b = column.outline;
            GeometryUtil.union(b, new Rectangle2D.Double(nb.getX(), nb.getY(), nb.getWidth(), nb.getHeight()), b);
        }
    }
}
