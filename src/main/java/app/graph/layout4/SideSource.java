package app.graph.layout4;

import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

/**
 * The side geometry of one node: each side (0 top, 1 right, 2 bottom, 3 left) is walked clockwise,
 * so top runs left to right, right top to bottom, bottom right to left and left bottom to top.
 */
class SideSource
{
	private final Node2 node;
	private final LayoutGraph graph;

	SideSource(Node2 node, LayoutGraph graph, PortModel portModel)
	{
		this.node= node;
		this.graph= graph;
	}

	/** The length of the given side. */
	double length(int side)
	{
		NodeBounds b= graph.getNodeBounds(node);
		return (side & 1) == 0 ? b.getWidth() : b.getHeight();
	}

	/**
	 * The point at distance along from the clockwise start of the side and out outside the node's
	 * border, as an offset from the node centre.
	 */
	LayoutPoint pointAt(int side, double along, double out)
	{
		NodeBounds b= graph.getNodeBounds(node);
		double w= b.getWidth() * 0.5;
		double h= b.getHeight() * 0.5;
		switch(side)
		{
			case 0:
				return new LayoutPoint(-w + along, -h - out);
			case 1:
				return new LayoutPoint(w + out, -h + along);
			case 2:
				return new LayoutPoint(w - along, h + out);
			default:
				return new LayoutPoint(-w - out, h - along);
		}
	}
}
