/*
 * Orders edges by the table's slot for each target node's index, ascending, matching
 * SlotComparator.
 */
package app.graph.layout4;

import java.util.Comparator;

import app.base.Edge;
import app.util.Comparators;

class NodeOrderComparator implements Comparator
{
	private final SlotTable table;
	
	NodeOrderComparator(SlotTable table)
	{
		this.table= table;
	}
	public int compare(Object o1, Object o2)
	{
		return Comparators.compare(SlotTable.slots(table)[((Edge)o1).target().index()],
			SlotTable.slots(table)[((Edge)o2).target().index()]);
	}
}
