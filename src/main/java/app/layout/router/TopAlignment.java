/*
 * Shifts the node sideways so that its box centre lies on the centre of the first target's box.
 */
package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Centers the node over the first target.
 */
class TopAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		Bounds portBounds = node.getBounds();
		Bounds first = ((NodeBox) targets.get(0)).getBounds();
		// For example, a node spanning 0..20 (centre 10) over a target spanning 40..60 (centre 50)
		// gets offset 40. An empty target list fails.
		node.setOffsetX(-(portBounds.getMinX() + portBounds.getMaxX()) * 0.5 + (first.getMinX() + first.getMaxX()) * 0.5);
	}
}
