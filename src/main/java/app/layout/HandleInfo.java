package app.layout;

import graph.paths.PairBundle;

/**
 * What a node of the layout model is bound to in the partition grid: a pair of boundaries for a
 * handle node, or the cells of a graph node.
 */
class HandleInfo
{
	final LayoutNode node;
	final Boundary horizontal;
	final Boundary vertical;
	final PairBundle cells;

	HandleInfo(final PathListener owner, final LayoutNode node, final Boundary horizontal, final Boundary vertical)
	{
		this.node = node;
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.cells = null;
	}

	HandleInfo(final PathListener owner, final LayoutNode node, final PairBundle cells)
	{
		this.node = node;
		this.horizontal = null;
		this.vertical = null;
		this.cells = cells;
	}
}
