/*
 * Force sum that starts at zero; add goes through Vector3.moveBy, so it shares the component
 * arithmetic used to move node positions.
 */
package app.layout;

/**
 * Accumulates the forces acting on one node.
 */
public class ForceVector extends Vector3
{
	public ForceVector()
	{
		super(0, 0, 0);
	}

	public void add(final double dx, final double dy, final double dz)
	{
		moveBy(dx, dy, dz);
	}

	public void scale(final double factor)
	{
		this.x *= factor;
		this.y *= factor;
		this.z *= factor;
	}

	void clear()
	{
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}
}
