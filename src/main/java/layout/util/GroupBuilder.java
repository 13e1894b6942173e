package layout.util;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeList3;
import app.labels.LayoutGraph;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds a graph from the group nodes registered with {@link #add(Node2)}: a new
 * {@link LayoutGraph} with one node per group and a copy of every edge between two of them. When
 * the source graph is a layout graph, the copies take over the node bounds and edge layouts. The
 * built graph is separate from the source graph.
 */
public class GroupBuilder {
	private final Graph graph;
	private final NodeList3 groups = new NodeList3();
	private LayoutGraph built;

	public GroupBuilder(Graph graph) {
		this.graph = graph;
	}

	/**
	 * Registers a group node of the source graph.
	 */
	public void add(Node2 group) {
		groups.add(group);
	}

	/**
	 * Builds the graph of the registered groups.
	 */
	public void build() {
		built = new LayoutGraph();
		LayoutGraph layout = graph instanceof LayoutGraph ? (LayoutGraph) graph : null;
		Map copies = new HashMap();
		for (Iterator it = groups.iterator(); it.hasNext(); ) {
			Node2 group = (Node2) it.next();
			Node2 copy = built.createNode();
			copies.put(group, copy);
			if (layout != null) {
				built.setLocation(copy, layout.getX(group), layout.getY(group));
				built.setSize(copy, layout.getWidth(group), layout.getHeight(group));
			}
		}
		for (Iterator it = groups.iterator(); it.hasNext(); ) {
			Node2 group = (Node2) it.next();
			for (Edge e = group.firstOutEdge(); e != null; e = e.nextOutEdge()) {
				Node2 target = (Node2) copies.get(e.target());
				if (target != null) {
					Edge copy = built.createEdge((Node2) copies.get(group), target);
					if (layout != null) {
						built.setSourcePointRel(copy, layout.getSourcePointRel(e));
						built.setTargetPointRel(copy, layout.getTargetPointRel(e));
						built.setPoints(copy, layout.getPointList(e));
					}
				}
			}
		}
	}

	/**
	 * The graph made by {@link #build()}, or null before it.
	 */
	public Graph getGraph() {
		return built;
	}
}
