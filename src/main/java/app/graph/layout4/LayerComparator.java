/*
 * Compares layout nodes by the level of the NodeInfo that the given RouteData holds for each.
 */
package app.graph.layout4;

import app.base.Node2;
import app.util.Comparators;
import java.util.Comparator;

/**
 * Orders nodes by their layer (NodeInfo.level), top first.
 */
class LayerComparator implements Comparator
{
	private final RouteData data;

	LayerComparator(LayerCompactor compactor, RouteData data)
	{
		this.data= data;
	}

	public int compare(Object o1, Object o2)
	{
		// Both arguments must be Node2, or the casts throw ClassCastException.
		return Comparators.compare(data.infoOf((Node2) o1).level(), data.infoOf((Node2) o2).level());
	}
}
