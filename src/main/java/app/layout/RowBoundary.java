package app.layout;

import graph.paths.RowDescriptor;

/**
 * The boundary between two rows: the y-coordinate of its handle node.
 */
class RowBoundary extends Boundary
{
	/**
	 * @param index  the number of the boundary; boundary i lies between row i - 1 and row i
	 * @param before the row above, or null
	 * @param after  the row below, or null
	 */
	RowBoundary(final LayoutNode handle, final int index, final RowDescriptor before,
			final RowDescriptor after, final Object unused)
	{
		super(handle);
	}

	double getPosition()
	{
		return this.handle.getPosition().getY();
	}

	void setPosition(final double position)
	{
		this.handle.getPosition().moveBy(0, position - getPosition(), 0);
	}
}
