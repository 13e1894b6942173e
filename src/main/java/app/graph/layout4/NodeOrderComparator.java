package app.graph.layout4;

import java.util.Comparator;

import app.base.Edge;
import app.util.Ints;

class NodeOrderComparator implements Comparator
{
	private final OrderTable router;
	
	NodeOrderComparator(OrderTable router)
	{
		this.router= router;
	}
	/**
	 * Orders edges by the slot their target node holds in the table; targets in the same slot
	 * compare equal.
	 */
	public int compare(Object o1, Object o2)
	{
		return Ints.compare((int)OrderTable.slots(router)[((Edge)o1).target().index()],
			(int)OrderTable.slots(router)[((Edge)o2).target().index()]);
	}
}
