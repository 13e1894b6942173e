package app.layout;

import app.base.Node2;

/**
 * Record of one graph node in the layout model: its centre, the radius of its box and its state.
 */
public class AccessTag
{
	private final Node2 node;
	private final Vector3 position;
	private final double radius;
	private final boolean fixed;
	private boolean skipped;

	AccessTag(final Node2 node, final double x, final double y, final double radius, final boolean fixed)
	{
		this.node = node;
		this.position = new Vector3(x, y, 0);
		this.radius = radius;
		this.fixed = fixed;
	}

	public Node2 getGraphNode()
	{
		return this.node;
	}

	/**
	 * Returns the live centre of the node; the solver moves it.
	 */
	public Vector3 getPosition()
	{
		return this.position;
	}

	/**
	 * Half the diagonal of the node box.
	 */
	public double getRadius()
	{
		return this.radius;
	}

	/**
	 * Whether the node is marked under {@link ChartLayout#defaultMarker}.
	 */
	public boolean isFixed()
	{
		return this.fixed;
	}

	/**
	 * Skipped nodes are neither moved nor felt by the other nodes.
	 */
	public boolean isSkipped()
	{
		return this.skipped;
	}

	void setSkipped(final boolean skipped)
	{
		this.skipped = skipped;
	}

	/**
	 * The row order: the y-coordinate.
	 */
	public double getVerticalOrder()
	{
		return this.position.getY();
	}

	/**
	 * The column order: the x-coordinate.
	 */
	public double getHorizontalOrder()
	{
		return this.position.getX();
	}
}
