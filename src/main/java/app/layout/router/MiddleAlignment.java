package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Centers the node over the middle target; of an even count, the right one of the two middle targets.
 */
class MiddleAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		Bounds portBounds = node.getBounds();
		Bounds middle = ((NodeBox) targets.get(targets.size() / 2)).getBounds();
		node.setOffsetX(-(portBounds.getMinX() + portBounds.getMaxX()) * 0.5 + (middle.getMinX() + middle.getMaxX()) * 0.5);
	}
}
