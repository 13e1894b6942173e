package app.layout;

import app.table.Decryptor;

/**
 * Quadratic penalty: the square of a positive violation, zero otherwise.
 */
class QuadraticPenalty implements PenaltyFunction
{
	/**
	 * Key derived when the class is initialized.
	 */
	private static final long hashSeed = Decryptor.link(6819599688917738952L, -5548144456730224330L, null).advance(266798500023125L);

	/**
	 * Example: 3 gives 9, and -2 or 0 gives 0. NaN is not <= 0, so it passes through as NaN.
	 */
	public double squareOrZero(double violation)
	{
		if (isNonPositive(violation)) {
			return 0d;
		}
		return violation * violation;
	}

	public boolean isNonPositive(double violation)
	{
		return violation <= 0d;
	}

	public String getKindName()
	{
		long mixed = hashSeed ^ 0x3b8b1812ea2fL;
		return "Quad";
	}
}
