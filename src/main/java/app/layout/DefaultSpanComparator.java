package app.layout;

import app.util.Comparators;

/**
 * Moves the nodes in the order of their graph index.
 */
public class DefaultSpanComparator implements SpanComparator
{
	public int compare(final Object o1, final Object o2)
	{
		return Comparators.compare(((AccessTag)o1).getGraphNode().index(), ((AccessTag)o2).getGraphNode().index());
	}
}
