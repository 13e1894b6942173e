package app.labels;

import app.geom.LayoutPoint;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Straight-forward implementation of the LabelLayoutProvider interface.
 */
public class LayoutStore implements LabelLayoutProvider {
	/** Creates a new instance. */
	public LayoutStore() {
		nodeLayouts = new HashMap();
		edgeLayouts = new HashMap();
		labelArrays = new HashMap();
	}

	public void putNodeLayout(final Object node, final NodeBounds layout) {
		nodeLayouts.put(node, layout);
	}

	public void putEdgeLayout(final Object edge, final BendList layout) {
		edgeLayouts.put(edge, layout);
	}

	/**
	 * The edge object must be the same key that was passed to putEdgeLayout.
	 */
	public BendList getLabelLayout(final Object edge) {
		return (BendList) edgeLayouts.get(edge);
	}

	public NodeBounds getNodeContext(final Object node) {
		return (NodeBounds) nodeLayouts.get(node);
	}

	/**
	 * Shares labelArrays with putEdgeLabels, so a key holds only the last array stored. Reading it
	 * through the other getter throws ClassCastException.
	 */
	public void putNodeLabels(final Object node, final LabelModelHolder[] labels) {
		labelArrays.put(node, labels);
	}

	public LabelModelHolder[] getNodeLabels(final Object node) {
		return (LabelModelHolder[]) labelArrays.get(node);
	}

	public void putEdgeLabels(final Object edge, final PortLayout[] labels) {
		labelArrays.put(edge, labels);
	}

	public PortLayout[] getEdgeLabels(final Object edge) {
		return (PortLayout[]) labelArrays.get(edge);
	}

	/**
	 * Returns the union of node boxes and edge points, widened to whole units. Example: x values
	 * from 1.2 to 5.7 give x=1 and width=5.
	 */
	public Rectangle getBounds() {
		double minx = Double.MAX_VALUE, maxx = -Double.MAX_VALUE;
		double miny = Double.MAX_VALUE, maxy = -Double.MAX_VALUE;
		for (final Iterator it = nodeLayouts.values().iterator(); it.hasNext(); ) {
			final NodeBounds nc = (NodeBounds) it.next();
			final double x = nc.getX();
			final double y = nc.getY();
			final double w = nc.getWidth();
			final double h = nc.getHeight();
			minx = Math.min(x, minx);
			miny = Math.min(y, miny);
			maxx = Math.max((x + w), maxx);
			maxy = Math.max((y + h), maxy);
		}
		for (final Iterator it = edgeLayouts.values().iterator(); it.hasNext(); ) {
			final BendList layout = (BendList) it.next();
			// Edge points extend the bounds only by their position; they add no width.
			for (int i = 0; i < layout.pointCount(); i++) {
				final LayoutPoint p = layout.getPoint(i);
				minx = Math.min(p.getX(), minx);
				miny = Math.min(p.getY(), miny);
				maxx = Math.max(p.getX(), maxx);
				maxy = Math.max(p.getY(), maxy);
			}
		}
		// in this case, no elements were found
		if (Double.MAX_VALUE == minx && Double.MAX_VALUE == miny) {
			// Width and height of -1 make the rectangle report itself as empty.
			return (new Rectangle(0, 0, -1, -1));
		}
		minx = Math.floor(minx);
		miny = Math.floor(miny);
		maxx = Math.ceil(maxx);
		maxy = Math.ceil(maxy);
		return new Rectangle((int) minx, (int) miny, (int) (maxx - minx), (int) (maxy - miny));
	}

	private Map nodeLayouts;
	private Map edgeLayouts;

	/**
	 * Value may be {@link LabelModelHolder LabelModelHolder[]} or
	 * {@link PortLayout PortLayout[]}.
	 */
	private Map labelArrays;
}
