package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Puts the right side of the node on the right side of the targets.
 */
class RightAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		Bounds portBounds = node.getBounds();
		node.setOffsetX(-portBounds.getMaxX() + bounds.getMaxX());
	}
}
