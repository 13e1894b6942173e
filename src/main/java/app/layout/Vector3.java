/*
 * Mutable three-component vector; its package-private fields let ForceVector scale and clear them
 * directly.
 */
package app.layout;

/**
 * A 3D vector.
 */
public class Vector3
{
	double x;
	double y;
	double z;

	public Vector3(final double x, final double y, final double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX()
	{
		return this.x;
	}

	public double getY()
	{
		return this.y;
	}

	public double getZ()
	{
		return this.z;
	}

	/**
	 * Shifts in place; the layout's planar moves pass dz as 0.
	 */
	void moveBy(final double dx, final double dy, final double dz)
	{
		this.x += dx;
		this.y += dy;
		this.z += dz;
	}
}
