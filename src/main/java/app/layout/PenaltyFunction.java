package app.layout;

/**
 * Penalty for the violation of a constraint.
 */
interface PenaltyFunction
{
	double squareOrZero(double violation);

	boolean isNonPositive(double violation);

	String getKindName();
}
