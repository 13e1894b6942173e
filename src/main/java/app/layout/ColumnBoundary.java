package app.layout;

import graph.paths.ColumnDescriptor;

/**
 * The boundary between two columns: the x-coordinate of its handle node.
 */
class ColumnBoundary extends Boundary
{
	/**
	 * @param index  the number of the boundary; boundary i lies between column i - 1 and column i
	 * @param before the column on the left, or null
	 * @param after  the column on the right, or null
	 */
	ColumnBoundary(final LayoutNode handle, final int index, final ColumnDescriptor before,
			final ColumnDescriptor after, final Object unused)
	{
		super(handle);
	}

	double getPosition()
	{
		return this.handle.getPosition().getX();
	}

	void setPosition(final double position)
	{
		this.handle.getPosition().moveBy(position - getPosition(), 0, 0);
	}
}
