package app.graph.layout4;

/**
 * The seven-argument constructor stores l as bottom and r as right; the shorter constructors pass
 * 0 for both. Only y may change after construction.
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

	Box(double x, double y, boolean b)
	{
		this(x, y, 0, 0, b);
	}

	Box(double x, double y, double w, double h, boolean b)
	{
		this(x, y, 0, w, h, b);
	}

	Box(double x, double y, double l, double w, double h, boolean b)
	{
		this(x, y, l, w, h, 0, b);
	}

	Box(double x, double y, double l, double w, double h, double r, boolean b)
	{
		this.right= r;
		this.x= x;
		this.width= w;
		this.y= y;
		this.closed= b;
		this.height= h;
		this.bottom= l;
	}
}
