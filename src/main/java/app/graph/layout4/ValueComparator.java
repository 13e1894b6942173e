/*
 * Orders WeightedItems by weight, highest first, by passing the second item's weight first.
 */
package app.graph.layout4;

import java.util.Comparator;

import app.util.Comparators;

class ValueComparator implements Comparator
{
	private final WeightTable table;
	
	private ValueComparator(WeightTable table)
	{
		this.table= table;
	}
	public int compare(Object o1, Object o2)
	{
		WeightedItem item1= (WeightedItem)o1;
		WeightedItem item2= (WeightedItem)o2;
		
		return Comparators.compare(item2.weight(), item1.weight());
	}
	/**
	 * The one non-private constructor; it delegates to the private one.
	 */
	ValueComparator(WeightTable table, AccessTag tag)
	{
		this(table);
	}
}
