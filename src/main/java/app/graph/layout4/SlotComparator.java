package app.graph.layout4;

import java.util.Comparator;

import app.base.Edge;
import app.util.Comparators;

class SlotComparator implements Comparator
{
	private final SlotTable router;
	
	SlotComparator(SlotTable router)
	{
		this.router= router;
	}
	/**
	 * Orders edges by their target's slot value; targets in the same slot compare equal.
	 */
	public int compare(Object o1, Object o2)
	{
		return Comparators.compare(SlotTable.slots(router)[((Edge)o1).target().index()],
			SlotTable.slots(router)[((Edge)o2).target().index()]);
	}
}
