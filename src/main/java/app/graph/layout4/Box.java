package app.graph.layout4;

/**
 * The seven-argument constructor takes bottom before width and right after height; the shorter
 * constructors pass 0 for both. Only y may change after construction.
 */
final class Box
{
	final boolean closed;
	final double x;
	double y;
	final double width;
	final double height;
	final double right;
	final double bottom;
	
	Box(double x, double y)
	{
		this(x, y, 0, 0, true);
	}

	Box(double x, double y, double width, double height)
	{
		this(x, y, width, height, true);
	}

	Box(double x, double y, boolean closed)
	{
		this(x, y, 0, 0, closed);
	}

	Box(double x, double y, double width, double height, boolean closed)
	{
		this(x, y, 0, width, height, closed);
	}

	Box(double x, double y, double bottom, double width, double height, boolean closed)
	{
		this(x, y, bottom, width, height, 0, closed);
	}

	Box(double x, double y, double bottom, double width, double height, double right, boolean closed)
	{
		this.right= right;
		this.x= x;
		this.width= width;
		this.y= y;
		this.closed= closed;
		this.height= height;
		this.bottom= bottom;
	}
}
