package app.layout;

/**
 * Settings of a repulsion force: its strength and the exponent of its falloff function.
 */
public class RepulsionModel
{
	private final double strength;
	private final double exponent;

	public RepulsionModel(final double strength, final double exponent)
	{
		this.strength = strength;
		this.exponent = exponent;
	}

	static double getStrength(final RepulsionModel model)
	{
		return model.strength;
	}

	static double getExponent(final RepulsionModel model)
	{
		return model.exponent;
	}
}
