package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Centers the node over the bounds of the targets.
 */
class DefaultAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		Bounds portBounds = node.getBounds();
		node.setOffsetX(-(portBounds.getMinX() + portBounds.getMaxX()) * 0.5 + bounds.getCenterX());
	}
}
