package layout.util;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeList;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds a graph from the group nodes registered with {@link #add(Node2)}: a new
 * {@link LayoutGraph} with one node per group and a copy of every edge between two of them. When
 * the source graph is a layout graph, the copies work on the bounds and edge layouts of their
 * originals, so a layout of the built graph moves the groups themselves.
 */
public class GroupBuilder {
	private final Graph graph;
	private final NodeList groups = new NodeList();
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
		final LayoutGraph layout = graph instanceof LayoutGraph ? (LayoutGraph) graph : null;
		final Map originals = new HashMap();
		built = layout == null ? new LayoutGraph() : new LayoutGraph() {
			public NodeBounds getNodeBounds(Node2 n) {
				return layout.getNodeBounds((Node2) originals.get(n));
			}

			public BendList getEdgeLayout(Edge e) {
				return layout.getEdgeLayout((Edge) originals.get(e));
			}
		};
		Map copies = new HashMap();
		for (Iterator it = groups.iterator(); it.hasNext(); ) {
			Node2 group = (Node2) it.next();
			Node2 copy = built.createNode();
			copies.put(group, copy);
			originals.put(copy, group);
		}
		for (Iterator it = groups.iterator(); it.hasNext(); ) {
			Node2 group = (Node2) it.next();
			for (Edge e = group.firstOutEdge(); e != null; e = e.nextOutEdge()) {
				Node2 target = (Node2) copies.get(e.target());
				if (target != null) {
					originals.put(built.createEdge((Node2) copies.get(group), target), e);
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
