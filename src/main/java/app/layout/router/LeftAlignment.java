package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Puts the left side of the node on the left side of the targets.
 */
class LeftAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		Bounds portBounds = node.getBounds();
		node.setOffsetX(-portBounds.getMinX() + bounds.getMinX());
	}
}
