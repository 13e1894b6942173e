package app.layout;

import app.util.Comparators;
import java.util.Comparator;

/**
 * Orders nodes by their row coordinate or by their column coordinate.
 */
class AxisComparator implements Comparator
{

	private final AssignmentStage stage;
	private final boolean orderByRows;

	AxisComparator(final AssignmentStage stage, final boolean orderByRows)
	{
		this.stage = stage;
		this.orderByRows = orderByRows;
	}

	public int compare(final Object o1, final Object o2)
	{
		final AccessTag n1 = (AccessTag)o1;
		final AccessTag n2 = (AccessTag)o2;

		final int cmp;

		// When orderByRows is true, nodes are ordered by vertical order. Otherwise they are ordered
		// by horizontal order.
		if (this.orderByRows) {
			cmp = Comparators.compare(n1.getVerticalOrder(), n2.getVerticalOrder());
		}
		else {
			cmp = Comparators.compare(n1.getHorizontalOrder(), n2.getHorizontalOrder());
		}
		return cmp;
	}
}
