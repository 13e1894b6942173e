package app.layout;

import app.labels.LayoutGraph;

/**
 * Hook that {@link ChartLayout} notifies before the layout starts and after the geometry has been
 * written back to the graph. Not the stage interface {@link app.labels.LayoutHook}.
 */
public interface LayoutHook
{
	/**
	 * Called before the layout model is created.
	 */
	void captureState(LayoutGraph graph);

	/**
	 * Called after the layout has been written back to the graph.
	 */
	void applyBounds(LayoutGraph graph);
}
