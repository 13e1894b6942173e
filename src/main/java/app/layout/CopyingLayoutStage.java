package app.layout;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.graph.DefaultGraphCopyFactory;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.NodeBounds;
import app.util.GraphCopyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the next stage on a copy of the graph and then gives the original nodes and edges the
 * bounds and paths of their copies. Subclasses carry data over to the copy through the hooks
 * {@link #installMaps}, {@link #copyNodeData} and {@link #installEdgeMaps}.
 */
public class CopyingLayoutStage extends ChainedStage {

	private final GraphCopyFactory factory;

	/**
	 * Copies with a {@link DefaultGraphCopyFactory} and runs the given core on the copy.
	 */
	public CopyingLayoutStage(Layouter core) {
		super(core);
		this.factory = new DefaultGraphCopyFactory();
	}

	/**
	 * Copies with the given factory; the core is set with {@link #setNextStage}. The factory's
	 * graph must be a LayoutGraph.
	 */
	public CopyingLayoutStage(GraphCopyFactory factory) {
		super();
		this.factory = factory;
	}

	public boolean canLayout(LayoutGraph graph) {
		return canNextLayout(graph);
	}

	public void doLayout(LayoutGraph graph) {
		LayoutGraph copy = (LayoutGraph) factory.createGraph();
		Map nodeCopies = new HashMap();
		Map edgeCopies = new HashMap();

		installMaps(graph, copy);
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node2 n = nc.node();
			Node2 c = factory.copyNode(copy, n);
			nodeCopies.put(n, c);
			copyNodeData(n, c);
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			edgeCopies.put(e, factory.copyEdge(copy, (Node2) nodeCopies.get(e.source()),
					(Node2) nodeCopies.get(e.target()), e));
		}
		installEdgeMaps(graph, copy, nodeCopies, edgeCopies);

		doNextLayout(copy);

		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node2 n = nc.node();
			NodeBounds from = copy.getNodeBounds((Node2) nodeCopies.get(n));
			NodeBounds to = graph.getNodeBounds(n);
			to.setSize(from.getWidth(), from.getHeight());
			to.setLocation(from.getX(), from.getY());
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			graph.getEdgeLayout(e).copyFrom(copy.getEdgeLayout((Edge) edgeCopies.get(e)));
		}
	}

	/**
	 * Called before any node is copied; does nothing by default.
	 */
	protected void installMaps(Graph graph, Graph copy) {
	}

	/**
	 * Called for each node right after it is copied; does nothing by default.
	 */
	protected void copyNodeData(Node2 node, Node2 copy) {
	}

	/**
	 * Called after all nodes and edges are copied, with the maps from originals to copies; does
	 * nothing by default.
	 */
	protected void installEdgeMaps(Graph graph, Graph copy, Map nodeCopies, Map edgeCopies) {
	}
}
