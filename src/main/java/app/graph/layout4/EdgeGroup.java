package app.graph.layout4;

/**
 * The layers of a layered graph, top to bottom.
 */
public interface EdgeGroup
{
	int size();

	/** The layer at the given index. */
	Route get(int index);
}
