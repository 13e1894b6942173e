package app.graph.layout4;

import app.base.Edge;
import app.base.EdgeList;
import app.base.ListCell;

/**
 * The self-loops of one node and the slots of its four sides (0 top, 1 right, 2 bottom, 3 left).
 * A loop around a corner uses the slot at the clockwise end of its first side (endSlot) and the
 * one at the clockwise start of the next (startSlot); a loop that leaves and enters one side uses
 * its middle (middleSlot).
 */
class SideBucket
{
	private final EdgeList edges= new EdgeList();
	private final PortSlot[] middle= new PortSlot[4];
	private final PortSlot[] ends= new PortSlot[4];
	private final PortSlot[] starts= new PortSlot[4];

	SideBucket(SideSource source)
	{
		for(int i= 0; i < 4; i++)
		{
			middle[i]= new PortSlot(source, i, PortSlot.MIDDLE);
			ends[i]= new PortSlot(source, i, PortSlot.END);
			starts[i]= new PortSlot(source, i, PortSlot.START);
		}
	}

	void add(Edge edge)
	{
		edges.add(edge);
	}

	/** The middle third of the side. */
	PortSlot middleSlot(int side)
	{
		return middle[side];
	}

	/** The third at the side's clockwise end. */
	PortSlot endSlot(int side)
	{
		return ends[side];
	}

	/** The third at the side's clockwise start. */
	PortSlot startSlot(int side)
	{
		return starts[side];
	}

	EdgeList edges()
	{
		return edges;
	}

	ListCell firstCell()
	{
		return edges.firstCell();
	}
}
