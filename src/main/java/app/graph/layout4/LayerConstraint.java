package app.graph.layout4;

/**
 * A user constraint on a node's layer relative to a reference node: type 0 same layer, -1 above
 * the reference, 1 below it (at least minDistance layers, with the given weight), 2 top layer,
 * -2 bottom layer.
 */
public class LayerConstraint
{
	private final Object reference;
	private final byte type;
	private final int minDistance;
	private final int weight;

	public LayerConstraint(Object reference, byte type, int minDistance, int weight)
	{
		this.reference= reference;
		this.type= type;
		this.minDistance= minDistance;
		this.weight= weight;
	}

	public Object getReference()
	{
		return reference;
	}

	public byte getType()
	{
		return type;
	}

	public int getMinDistance()
	{
		return minDistance;
	}

	public int getWeight()
	{
		return weight;
	}
}
