package app.graph.layout4;

/**
 * Key holder of layer compaction.
 */
public final class Settings
{
	/** Graph key, looked up with the graph itself: the graph's {@link LayerState}. */
	public static final Object LAYER_KEY= "app.graph.layout4.Settings.LAYER_KEY";

	private Settings()
	{
	}
}
