package app.graph.layout4;

import app.base.Node2;
import app.labels.LayoutGraph;
import graph.paths.PartitionGrid;
import graph.paths.Pair;
import graph.paths.PairBundle;
import java.util.Iterator;

/**
 * The partition rows a node lies in: the smallest and largest row of the grid cells that the
 * graph gives it under {@link PartitionGrid#KEY}.
 */
class RowSpan
{
	private final int minRow;
	private final int maxRow;

	private RowSpan(int minRow, int maxRow)
	{
		this.minRow= minRow;
		this.maxRow= maxRow;
	}

	static RowSpan of(Node2 node, LayoutGraph graph)
	{
		PairBundle cells= (PairBundle) graph.getDataProvider(PartitionGrid.KEY).get(node);
		int min= Integer.MAX_VALUE;
		int max= Integer.MIN_VALUE;
		for(Iterator it= cells.getPairs().iterator(); it.hasNext();)
		{
			int row= ((Pair) it.next()).getEdge().getOrder();
			min= Math.min(min, row);
			max= Math.max(max, row);
		}
		return new RowSpan(min, max);
	}

	int getMinRow()
	{
		return minRow;
	}

	int getMaxRow()
	{
		return maxRow;
	}
}
