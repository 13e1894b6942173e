package app.graph.layout4;

/**
 * The extent of a block of labels laid along a line: its length, how far it reaches across the
 * line on the left (main) side and on the right side, and the extent it must fit in, if any.
 */
class Extent
{
	private final double size;
	private final double right;
	private final double left;
	private final Extent outer;

	Extent(double size, double right, double left, Extent outer)
	{
		this.size= size;
		this.right= right;
		this.left= left;
		this.outer= outer;
	}

	double getSize()
	{
		return size;
	}

	double getLeft()
	{
		return left;
	}

	double getRight()
	{
		return right;
	}

	/** The length left over in the enclosing extent; unbounded without one. */
	double getSpare()
	{
		return outer == null ? Double.POSITIVE_INFINITY : outer.size - size;
	}
}
