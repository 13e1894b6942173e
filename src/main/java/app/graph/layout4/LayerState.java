package app.graph.layout4;

/**
 * The layer-compaction state a graph provides under {@link Settings#LAYER_KEY}: begin and end
 * bracket each compaction run, and isEnabled says whether the run re-layers the graph.
 */
public interface LayerState
{
	void begin();

	void end();

	boolean isEnabled();
}
