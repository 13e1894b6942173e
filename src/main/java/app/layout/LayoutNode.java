package app.layout;

import app.base.Node2;

/**
 * Node record of a {@link GeometryModel}. Partition-grid handles are marked as column or row
 * boundaries; they take no part in the force computation.
 */
public class LayoutNode extends AccessTag
{
	LayoutNode(final Node2 node, final double x, final double y, final double radius, final boolean fixed)
	{
		super(node, x, y, radius, fixed);
	}

	public void markColumnBoundary()
	{
		setSkipped(true);
	}

	public void markRowBoundary()
	{
		setSkipped(true);
	}
}
