package app.labels;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.group.GroupKeys;
import app.util.GraphHider;
import layout.group.Grouping;

import java.util.HashMap;
import java.util.Map;

/**
 * The group stage of a {@link MultiStageLayouter}. It hides the group nodes (true under
 * {@link GroupKeys#GROUP_KEY}) with their edges while the next stage runs, then puts them back and
 * fits each group around its children, inner groups first, keeping {@link #INSET} around them. A
 * group without children keeps its bounds. The children come from the grouping providers (see
 * {@link Grouping#applies}); without them no group is fitted.
 */
public class KeyedElementStage extends ChainedStage {
	/**
	 * Space between a group's border and its children.
	 */
	static final double INSET = 10.0d;

	public KeyedElementStage() {
		super();
	}

	public boolean canLayout(final LayoutGraph graph) {
		return canNextLayout(graph);
	}

	public void doLayout(final LayoutGraph graph) {
		final DataProvider groupFlags = graph.getDataProvider(GroupKeys.GROUP_KEY);
		final NodeList groups = new NodeList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (groupFlags != null && groupFlags.getBool(nc.node())) {
				groups.add(nc.node());
			}
		}
		if (groups.isEmpty()) {
			doNextLayout(graph);
			return;
		}
		final Map parents = findParents(graph);

		final GraphHider hider = new GraphHider(graph);
		hider.hideNodes(groups);
		try {
			doNextLayout(graph);
		} finally {
			hider.unhideAll();
		}

		// Deeper groups first, so an outer group is fitted around its already fitted subgroups.
		groups.sort((a, b) -> depth(parents, b) - depth(parents, a));
		for (NodeCursor nc = groups.nodes(); nc.ok(); nc.next()) {
			fitGroup(graph, parents, nc.node());
		}
	}

	/**
	 * Maps each node inside a group to that group.
	 */
	private static Map findParents(final LayoutGraph graph) {
		final Map parents = new HashMap();
		if (!Grouping.applies(graph)) {
			return parents;
		}
		final Grouping grouping = new Grouping(graph);
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node2 parent = grouping.parentGroup(nc.node());
			if (parent != null) {
				parents.put(nc.node(), parent);
			}
		}
		grouping.dispose();
		return parents;
	}

	private static int depth(final Map parents, Object n) {
		int depth = 0;
		while ((n = parents.get(n)) != null) {
			depth++;
		}
		return depth;
	}

	private static void fitGroup(final LayoutGraph graph, final Map parents, final Node2 group) {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (parents.get(nc.node()) == group) {
				final NodeBounds b = graph.getNodeBounds(nc.node());
				minX = Math.min(minX, b.getX());
				minY = Math.min(minY, b.getY());
				maxX = Math.max(maxX, b.getX() + b.getWidth());
				maxY = Math.max(maxY, b.getY() + b.getHeight());
			}
		}
		if (minX > maxX) {
			return;
		}
		final NodeBounds gb = graph.getNodeBounds(group);
		gb.setLocation(minX - INSET, minY - INSET);
		gb.setSize(maxX - minX + 2 * INSET, maxY - minY + 2 * INSET);
	}
}
