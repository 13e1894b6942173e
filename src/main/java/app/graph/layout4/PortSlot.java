package app.graph.layout4;

import app.base.Edge;
import app.geom.LayoutPoint;

/**
 * One third of a node side that takes self-loop ends: the third at the side's clockwise start, its
 * middle or the third at its clockwise end. Its ends are spread evenly over the third; the corner
 * thirds hand out the position nearest their corner first. Not app.graph.layout2.PortSlot.
 */
class PortSlot
{
	static final int START= 0;
	static final int MIDDLE= 1;
	static final int END= 2;

	private final SideSource source;
	private final int side;
	private final int third;
	private int count;
	private int taken;

	PortSlot(SideSource source, int side, int third)
	{
		this.source= source;
		this.side= side;
		this.third= third;
	}

	/** Reserves a place for one edge end. */
	void add(Edge edge)
	{
		count++;
	}

	/** The next free position along the side, measured from its clockwise start. */
	double position()
	{
		double part= source.length(side) / 3.0;
		double step= part / (count + 1);
		int k= taken++;
		switch(third)
		{
			case START:
				return (k + 1) * step;
			case END:
				return 3.0 * part - (k + 1) * step;
			default:
				return part + (k + 1) * step;
		}
	}

	/** The point at the given position and distance outside the border, as an offset from the node centre. */
	LayoutPoint pointAt(double position, double out)
	{
		return source.pointAt(side, position, out);
	}
}
