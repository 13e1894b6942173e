package app.layout;

/**
 * Falloff functions of forces.
 */
final class ForceFunctions
{
	private ForceFunctions()
	{
	}

	/**
	 * Raises the value to the given exponent.
	 */
	static double evaluate(final double value, final double exponent)
	{
		return Math.pow(value, exponent);
	}
}
