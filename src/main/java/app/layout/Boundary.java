package app.layout;

/**
 * A movable partition-grid boundary, held by a handle node of the layout model.
 */
abstract class Boundary
{
	/**
	 * The boundary may be pushed up to this position.
	 */
	double maxPosition = Double.MAX_VALUE;

	final LayoutNode handle;

	Boundary(final LayoutNode handle)
	{
		this.handle = handle;
	}

	abstract double getPosition();

	abstract void setPosition(double position);
}
