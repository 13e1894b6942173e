package app.layout;

/**
 * State tests on the nodes of the layout model.
 */
final class NodeFlags
{
	private NodeFlags()
	{
	}

	static boolean isFixed(final LayoutNode node)
	{
		return node.isFixed();
	}

	/**
	 * Partition-grid handles are excluded.
	 */
	static boolean isExcluded(final LayoutNode node)
	{
		return node.isSkipped();
	}
}
