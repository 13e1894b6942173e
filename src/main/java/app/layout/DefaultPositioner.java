package app.layout;

/**
 * In an adaptive layout a node moves by its force, capped at the limit; otherwise it moves the
 * full limit along its force.
 */
public class DefaultPositioner implements Positioner
{
	public double move(final AccessTag node, final Vector3 force, final double limit, final LayoutContext ctx)
	{
		final double length = Math.sqrt(force.getX() * force.getX() + force.getY() * force.getY()
				+ force.getZ() * force.getZ());
		if (length == 0) {
			return 0;
		}
		final double step = ctx.isAdaptive() ? Math.min(length, limit) : limit;
		final double f = step / length;
		node.getPosition().moveBy(force.getX() * f, force.getY() * f, force.getZ() * f);
		return step;
	}
}
