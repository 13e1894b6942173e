package app.layout;

/**
 * Force that scales its result by a configurable factor for fixed nodes.
 */
public class ScaledForce extends BaseForce
{
	private double scale = 1.0f;

	/**
	 * Returns the currently configured scaling factor.
	 *
	 * @return The current scaling factor
	 */
	public double getScale()
	{
		return this.scale;
	}

	/**
	 * Sets the scaling factor for the force.
	 *
	 * @param value The new scaling factor for this force scaler
	 */
	public void setScale(final double value)
	{
		this.scale = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector3 apply(final AccessTag node, final LayoutContext ctx, final ForceVector force)
	{
		// The scale is applied after the base force, and only for fixed nodes. The default of 1.0
		// leaves the force unchanged.
		super.apply(node, ctx, force);

		if (node.isFixed()) {
			force.scale(this.scale);
		}
		return force;
	}
}
