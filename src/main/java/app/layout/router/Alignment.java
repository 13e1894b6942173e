package app.layout.router;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Strategies to align multiple target nodes relative to a source node.
 */
public abstract class Alignment {
	public static final Alignment CENTER = new CenterAlignment();
	public static final Alignment TOP = new TopAlignment();
	public static final Alignment BOTTOM = new BottomAlignment();
	public static final Alignment LEFT = new LeftAlignment();
	public static final Alignment RIGHT = new RightAlignment();
	public static final Alignment MIDDLE = new MiddleAlignment();
	public static final Alignment TOP_LEFT = new TopLeftAlignment();

	static final Alignment DEFAULT = new DefaultAlignment();

	/**
	 * Holds CENTER, TOP_LEFT, BOTTOM, RIGHT, MIDDLE and LEFT in that order; TOP and DEFAULT are
	 * not in it.
	 */
	public static final Alignment[] ALL = new Alignment[] { CENTER, TOP_LEFT, BOTTOM, RIGHT, MIDDLE, LEFT };

	/**
	 * The bounds of all targets are computed once here and handed to alignNodes together with the
	 * targets.
	 */
	final void align(NodeBox node, List/* <NodeBox> */targets, double spacing) {
		alignNodes(node, targets, boundsOf(targets), spacing);
	}

	/**
	 * The array is wrapped with Arrays.asList, which gives a fixed-size view of the array.
	 */
	final void align(NodeBox node, NodeBox[] targets, double spacing) {
		align(node, Arrays.asList(targets), spacing);
	}

	/**
	 * Extension point to align the target nodes relative to the source box.
	 * 
	 * @param node
	 * @param targets
	 * @param bounds
	 *            the bounds of all nodes in <code>targets</code>
	 * @param spacing
	 * @see #boundsOf(java.util.List)
	 */
	protected abstract void alignNodes(NodeBox node, List/* <NodeBox> */targets,
			Rectangle2D bounds, double spacing);

	/**
	 * Starts at Double.MAX_VALUE with zero size, so an empty list yields a rectangle at that
	 * origin with no extent.
	 */
	protected static Rectangle2D boundsOf(List/* <NodeBox> */targets) {
		Rectangle2D.Double bounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
		for (Iterator iter = targets.iterator(); iter.hasNext();) {
			NodeBox node = (NodeBox) iter.next();
			double value = node.getMinX();
			if (value < bounds.x) {
				bounds.width = bounds.x == Double.MAX_VALUE ? 0 : bounds.x + bounds.width - value;
				bounds.x = value;
			}
			value = node.getMinY();
			if (value < bounds.y) {
				bounds.height = bounds.y == Double.MAX_VALUE ? 0 : bounds.y + bounds.height - value;
				bounds.y = value;
			}
			value = node.getMaxX();
			if (value > bounds.x + bounds.width) {
				bounds.width = value - bounds.x;
			}
			value = node.getMaxY();
			if (value > bounds.y + bounds.height) {
				bounds.height = value - bounds.y;
			}
		}
		return bounds;
	}

	/**
	 * Helper method to determine the union of the bounds of multiple nodes.
	 * 
	 * @param targets
	 */
	static Rectangle2D unionOf(List/* <NodeBox> */targets) {
		double xmin = Double.MAX_VALUE;
		// The lower limit is -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest positive
		// value. An empty list makes width and height negative infinity.
		double xmax = -Double.MAX_VALUE;
		double ymin = Double.MAX_VALUE;
		double ymax = -Double.MAX_VALUE;

		for (Iterator iter = targets.iterator(); iter.hasNext();) {
			NodeBox box = (NodeBox) iter.next();
			Bounds bounds = box.getBounds();
			xmin = Math.min(xmin, bounds.getMinX());
			xmax = Math.max(xmax, bounds.getMaxX());
			ymin = Math.min(ymin, bounds.getMinY());
			ymax = Math.max(ymax, bounds.getMaxY());
		}
		return new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
	}
}
