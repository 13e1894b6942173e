package layout.group;

import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Layouter that accepts every graph and does nothing.
 */
class EmptyLayouter implements Layouter
{

	/**
	 * Always true, so this can stand in wherever a layouter is required but nothing should move.
	 */
	public boolean canLayout(LayoutGraph graph)
	{
		return true;
	}


	public void doLayout(LayoutGraph graph)
	{
	}
}
