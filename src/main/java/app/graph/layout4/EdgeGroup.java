package app.graph.layout4;

/**
 * The layers of a layered graph, top to bottom.
 */
public interface EdgeGroup
{
	int size();

	/** The layer at the given index. */
	Route get(int index);

	/** Inserts a new empty layer of the given kind at the given index and returns it. */
	Route insert(byte kind, int index);

	/** Removes the layer at the given index. */
	void remove(int index);
}
