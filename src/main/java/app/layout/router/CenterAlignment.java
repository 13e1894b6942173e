package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** Centers the source node horizontally on the targets */
class CenterAlignment extends Alignment {
	protected void alignNodes(NodeBox node, List/* <NodeBox> */targets, Rectangle2D bounds,
			double spacing) {
		final Rectangle2D union = unionOf(targets);
		Bounds portBounds = node.getBounds();
		// Moves the node's center onto the union's center. Example: bounds 0 to 20 and union
		// center 50 give an offset of -10 + 50 = 40.
		node.setOffsetX(-(portBounds.getMinX() + portBounds.getMaxX()) * 0.5 + union.getCenterX());
	}
}
