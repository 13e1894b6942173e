/*
 * Shifts a node box horizontally so that its centre lies over the centre of the last box in the
 * targets list.
 */
package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Centers the node over the last target.
 */
class BottomAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		Bounds portBounds = node.getBounds();
		Bounds last = ((NodeBox) targets.get(targets.size() - 1)).getBounds();
		// A box spanning 0 to 20 with a last target spanning 40 to 60 gets offset -10 + 50 = 40;
		// an empty targets list throws on get.
		node.setOffsetX(-(portBounds.getMinX() + portBounds.getMaxX()) * 0.5 + (last.getMinX() + last.getMaxX()) * 0.5);
	}
}
