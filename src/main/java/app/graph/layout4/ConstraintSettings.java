package app.graph.layout4;

/**
 * Key holder of user layer constraints.
 */
public final class ConstraintSettings
{
	/**
	 * Graph key, looked up with the graph itself: a provider that maps a node (or its origin
	 * object) to a ObjectList of its {@link LayerConstraint}s.
	 */
	public static final Object CONSTRAINTS_KEY= "app.graph.layout4.ConstraintSettings.CONSTRAINTS_KEY";

	private ConstraintSettings()
	{
	}
}
