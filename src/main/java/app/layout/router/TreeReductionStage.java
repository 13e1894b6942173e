package app.layout.router;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.ChainedStage;
import app.labels.EdgeSets;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.SegmentSettings;
import layout.group.Grouping;
import app.paths.GraphPartitions;
import app.algo.Trees;
import app.paths.SpanningPaths;
import app.util.DataProviders;
import app.util.GraphHider;
import app.util.Maps;
import app.util.PartitionView;

/**
 * Layout stage that hides the edges which do not belong to a spanning tree
 * while the core layout runs and routes them afterwards with a delegate.
 */
public class TreeReductionStage extends ChainedStage {
	/**
	 * Data provider key that marks edges which are hidden during the layout and
	 * routed afterwards.
	 */
	public static final Object nonTreeEdgesKey = "TreeReductionStage#NON_TREE_EDGES_DPKEY";

	private Layouter delegate;

	private Object savedKey;

	private boolean enabled;

	private EdgeSets edgeSets = new EdgeSets();

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	/**
	 * Connects the representatives of the components of the non-group
	 * descendants of the given group node and returns the created edges.
	 * 
	 * @param node
	 * @param grouping
	 * @param indices
	 * @param reps
	 */
	private static EdgeList collectReducedEdges(final Node2 node, final Grouping grouping,
			final DataProvider indices, Node2[] reps) {
		EdgeList result = new EdgeList();
		Graph factory = node.getGraph();

		Node2 ref = null;
		NodeCursor nc = grouping.groupNodes(node).nodes();
		for (; nc.ok(); nc.next()) {
			Node2 member = nc.node();
			if (grouping.isGroup(member)) {
				continue;
			}
			int compIndex = indices.getInt(member);
			Node2 rootNode = reps[compIndex];
			if (ref == null) {
				ref = rootNode;
				continue;
			}
			if (rootNode != ref) {
				// Rewriting reps makes later members of this component match ref, so each
				// component gets one edge. Example: members in components 2, 5, 5 give one edge
				// reps[2]→reps[5]; the third member adds nothing. The array is shared across
				// groups, so the merge carries over to later calls.
				result.add(factory.createEdge(ref, rootNode));
				// the component is now represented by the first one
				reps[compIndex] = ref;
			}
		}
		return result;
	}

	/**
	 * Creates edges that connect the components within the top level group nodes
	 * and returns them.
	 */
	private EdgeList connectGroupComponents(LayoutGraph graph) {
		EdgeList result = new EdgeList();
		// Ungrouped or leaf-like graphs get no helper edges.
		if (!Grouping.applies(graph) || GraphPartitions.isTrivialForest(graph))
			return result;

		final NodeMap indices = Maps.createNodeMap();
		int componentCount = GraphPartitions.labelComponents(graph, indices);
		final Node2[] reps = new Node2[componentCount];

		PartitionView partitions = new PartitionView(graph, indices);
		// Showing one partition at a time lets findRepresentative see only that component; showAll
		// must follow to restore the graph.
		for (int i = 0; i < componentCount; i++) {
			partitions.showPartition(new Integer(i));
			reps[i] = findRepresentative(graph);
		}
		partitions.showAll();

		final Grouping groups = new Grouping(graph);
		// Only group nodes directly below the root are processed; each covers all its non-group
		// descendants.
		NodeCursor topGroupMembers = groups.childNodes(groups.rootGroup()).nodes();
		for (; topGroupMembers.ok(); topGroupMembers.next()) {
			Node2 member = topGroupMembers.node();
			if (groups.isGroup(member))
				result.splice(collectReducedEdges(member, groups, indices, reps));
		}
		groups.dispose();

		return result;
	}

	/**
	 * Returns a node of the given graph to be used as a root.
	 * 
	 * @param graph
	 *            the graph in question
	 * @return the root found in the graph, or its first node if there is none
	 */
	private Node2 findRepresentative(LayoutGraph graph) {
		// Nodes grouped by groupSimilarNodes are hidden only while the root is chosen; unhideAll
		// restores them before returning.
		GraphHider grouper = new GraphHider(graph);
		if (this.isEnabled()) {
			EdgeRouteBuilder.groupSimilarNodes(graph, grouper, null);
		}
		Node2 root = Trees.isTree(graph) ? Trees.findRoot(graph)
				: graph.firstNode();
		grouper.unhideAll();
		return root;
	}

	public void doLayout(LayoutGraph graph) {
		// Edges already marked by a caller are hidden before anything else, so no tree or split
		// computation sees them. After the core layout they are unhidden and routed together with
		// the new marked edges.
		DataProvider formerMarks = graph.getDataProvider(nonTreeEdgesKey);

		EdgeList formerlyReduced = new EdgeList();
		if (formerMarks != null) {
			EdgeCursor cv = graph.edges();
			for (; cv.ok(); cv.next()) {
				Edge e = cv.edge();
				if (formerMarks.getBool(e)) {
					graph.hideEdge(e);
					formerlyReduced.add(e);
				}
			}
		}

		EdgeList helperEdges = connectGroupComponents(graph);
		NodeList candidates = collectCandidates(graph);

		GraphHider additionalFeedback = null;
		// Group nodes with children are hidden while removable and split edges are computed, so
		// their edges do not take part in the spanning tree.
		if (!candidates.isEmpty()) {
			additionalFeedback = new GraphHider(graph);
			additionalFeedback.hideNodes(candidates);
		}

		// These edges are removed from the graph for good after the split edges are chosen.
		EdgeList treeEdges = GraphPartitions.chainEdges(graph);
		boolean isEnabled = this.isEnabled();
		EdgeList marked = collectSplitEdges(graph, isEnabled);

		GraphHider feedback = new GraphHider(graph);
		feedback.hideEdges(marked);

		// The marked edges are unhidden first so the plain spanning tree is computed over the same
		// edge set as the sorted one.
		if (isEnabled && !hasNestedLayout(graph)) {
			// recompute the split edges with the unsorted spanning tree
			feedback.unhideEdges(marked);
			marked = collectSplitEdges(graph, !isEnabled);
			feedback.hideEdges(marked);
		}
		// Evaluated while marked edges and candidate nodes are hidden. A non-tree remainder makes
		// applyNestedLayout skip the nested pass.
		this.hasTreeSplit = !Trees.isTree(graph);
		for (EdgeCursor cv = treeEdges.edges(); cv.ok(); cv.next()) {
			graph.removeEdge(cv.edge());
		}
		// The candidates come back with their edges. Every edge of a candidate is added to marked
		// and hidden, so the core layout runs without them.
		if (additionalFeedback != null) {
			additionalFeedback.unhideAll();
			NodeCursor nodes = candidates.nodes();
			for (; nodes.ok(); nodes.next()) {
				Node2 n = nodes.node();
				for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
					Edge e = ec.edge();
					marked.add(e);
					feedback.hideEdge(e);
				}
			}
		}
		// the marked edges stay hidden during the core layout
		doNextLayout(graph);
		feedback.unhideEdges(marked);

		for (EdgeCursor cv = formerlyReduced.edges(); cv.ok(); cv.next()) {
			graph.unhideEdge(cv.edge());
		}
		// Removes the helper edges from connectGroupComponents; they only connect group components
		// during the core layout.
		for (EdgeCursor cv = helperEdges.edges(); cv.ok(); cv.next()) {
			graph.removeEdge(cv.edge());
		}
		marked.splice(formerlyReduced);

		// The edge map marks every edge to be routed afterwards and is disposed once the delegate
		// has run.
		if (!marked.isEmpty()) {
			DataMap feedbackEdges = graph.createEdgeMap();
			for (EdgeCursor cv = marked.edges(); cv.ok(); cv.next()) {
				feedbackEdges.setBool(cv.edge(), true);
			}
			applyNestedLayout(graph, feedbackEdges);
			graph.disposeEdgeMap(feedbackEdges);
		}
	}

	/**
	 * Scans all nodes, not only top-level ones, and collects every group node that has at least
	 * one child.
	 */
	private static NodeList collectCandidates(LayoutGraph graph) {
		NodeList result = new NodeList();
		if (!Grouping.applies(graph))
			return result;

		Grouping groups = new Grouping(graph);
		NodeCursor topGroupMembers = graph.nodes();
		for (; topGroupMembers.ok(); topGroupMembers.next()) {
			Node2 member = topGroupMembers.node();
			if (groups.isGroup(member) && !groups.childNodes(member).isEmpty()) {
				result.add(member);
			}
		}
		groups.dispose();
		return result;
	}

	protected void applyNestedLayout(LayoutGraph graph, DataMap feedbackEdges) {
		// The nested pass needs more than one active segment among the marked edges and a tree
		// after the split. Without it and without a delegate, nothing runs and no provider is
		// touched.
		int entries = countSpecialPaths(graph, edgeSets(), feedbackEdges);

		boolean continueNested = entries > 1;
		if (entries > 1 && hasTreeSplit) {
			continueNested = false;
		}

		if (this.delegate == null && !continueNested)
			return;

		DataProvider restoreData = null;
		if (continueNested) {
			// The provider under nestedKey is replaced during the nested pass and put back
			// afterwards.
			DataProvider oldSegments = graph.getDataProvider(NestedReduction.nestedKey);
			graph.addDataProvider(NestedReduction.nestedKey, DataProviders.constant(edgeSets()));
			NestedReduction nested = new NestedReduction();
			nested.setFeedbackEdges(feedbackEdges);
			nested.doLayout(graph);

			// self loops and the marked edges that are not active segments
			DataMap delegateEdges = Maps.createEdgeMap();
			// Self loops and marked edges whose segment is not active are handed to the delegate.
			for (EdgeCursor cv = graph.edges(); cv.ok(); cv.next()) {
				Edge e = cv.edge();
				if (e.isSelfLoop()
						|| feedbackEdges.getBool(e) && !getSegmentSettings(graph, e).isActive()) {
					delegateEdges.setBool(e, true);
				}
			}

			if (this.savedKey != null) {
				restoreData = graph.getDataProvider(this.savedKey);
				graph.addDataProvider(this.savedKey, delegateEdges);
			}
			if (this.delegate != null) {
				if (this.delegate instanceof EdgeLayouter)
					((EdgeLayouter) this.delegate).segmentData = delegateEdges;
				this.delegate.doLayout(graph);
			}

			// restore everything to normal
			graph.removeDataProvider(NestedReduction.nestedKey);
			if (oldSegments != null) {
				graph.addDataProvider(NestedReduction.nestedKey, oldSegments);
			}
		} else {
			if (this.savedKey != null) {
				restoreData = graph.getDataProvider(this.savedKey);
				graph.addDataProvider(this.savedKey, feedbackEdges);
			}
			if (this.delegate != null) {
				if (this.delegate instanceof EdgeLayouter)
					((EdgeLayouter) this.delegate).segmentData = (feedbackEdges);
				this.delegate.doLayout(graph);
			}
		}
		// The delegate's provider is removed, and any earlier provider under savedKey is
		// reinstated.
		graph.removeDataProvider(this.savedKey);
		if (restoreData != null) {
			graph.addDataProvider(this.savedKey, restoreData);
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public Layouter getDelegate() {
		return this.delegate;
	}

	public void setDelegate(Layouter delegate) {
		this.delegate = delegate;
	}

	public Object getSavedKey() {
		return this.savedKey;
	}

	public void setSavedKey(Object savedKey) {
		this.savedKey = savedKey;
	}

	/**
	 * Creates a new instance of the default delegate.
	 * 
	 * @return a default layouter
	 */
	public Layouter createDelegate() {
		// Returns a new EdgeLayouter each call but does not install it as the delegate.
		return new EdgeLayouter();
	}

	// true if the source or the target of the edge has a value in the provider
	private static boolean isMarked(Edge edge, DataProvider representatives) {
		// A null value on both end nodes counts as unmarked.
		return representatives.get(edge.source()) != null || representatives.get(edge.target()) != null;
	}

	/**
	 * Returns the edges of the graph that are not part of a spanning tree.
	 * 
	 * @param graph
	 *            the graph to be processed
	 * @param recalculateTreeDecomposition
	 *            if <code>true</code>, similar nodes are grouped and a sorted
	 *            spanning tree is used; if one of the remaining edges touches a
	 *            grouped node, the plain spanning tree is used instead
	 */
	private static EdgeList collectSplitEdges(LayoutGraph graph, boolean recalculateTreeDecomposition) {
		// With recalculation, grouped nodes stay hidden while the sorted tree is built. If a
		// remaining edge touches a grouped node, the plain tree is used instead. The recursion
		// passes false, so it goes at most one level.
		EdgeList result;
		if (recalculateTreeDecomposition) {
			GraphHider setup = new GraphHider(graph);
			final NodeMap representatives = Maps.createNodeMap();
			EdgeRouteBuilder.groupSimilarNodes(graph, setup, representatives);

			EdgeList tree = SpanningPaths.minimumSpanningTree(graph, new EdgeIndexComparator(representatives));
			result = new EdgeList(graph.edges());
			result.removeAll(tree);

			boolean success = true;
			for (EdgeCursor cv = result.edges(); cv.ok(); cv.next()) {
				if (isMarked(cv.edge(), representatives)) {
					success = false;
					break;
				}
			}
			// Grouped nodes must be unhidden before the fallback, so it sees the full graph.
			setup.unhideAll();
			return success ? result : collectSplitEdges(graph, false);
		}
		EdgeList tree = SpanningPaths.spanningEdgesUnweighted(graph);
		result = new EdgeList(graph.edges());
		result.removeAll(tree);
		return result;
	}

	private static int countSpecialPaths(LayoutGraph graph, EdgeSets sets,
			DataMap feedbackEdges) {
		DataProvider segmentLabels = graph.getDataProvider(EdgeSets.segmentsKey);
		// determine the number of edges to be routed
		int segments = 0;
		EdgeCursor lv;
		for (lv = graph.edges(); lv.ok(); lv.next()) {
			if (feedbackEdges.getBool(lv.edge())) {
				segments++;
			}
		}
		// Fewer than two marked edges never start a nested pass.
		if (segments <= 1)
			return 0;

		int alignmentBranches = 0;
		if (segments > 1 && segmentLabels == null) {
			// Without segment data the count is the total edge count, not the marked count,
			// provided the defaults are active.
			return sets.getDefaults().isActive() ? graph.edgeCount() : 0;
		}
		// Example: three marked edges, two with an active Segment and one without data while the
		// defaults are active, give 3.
		for (lv = graph.edges(); lv.ok(); lv.next()) {
			Object data = segmentLabels.get(lv.edge());
			if (feedbackEdges.getBool(lv.edge())) {
				if (data != null) {
					if (((SegmentSettings) data).isActive()) {
						alignmentBranches++;
					}
				} else if (sets.getDefaults().isActive()) {
					alignmentBranches++;
				}
			}
		}
		return alignmentBranches;
	}

	private SegmentSettings getSegmentSettings(LayoutGraph graph, Edge e) {
		DataProvider segmentLabels = graph.getDataProvider(EdgeSets.segmentsKey);
		if (segmentLabels != null) {
			Object data = segmentLabels.get(e);
			if (data != null)
				return ((SegmentSettings) data);
		}
		// A fresh Segment built from the defaults is returned on every call when the edge has no
		// data.
		return new SegmentSettings(this.edgeSets.getDefaults());
	}

	public EdgeSets edgeSets() {
		return this.edgeSets;
	}

	/**
	 * True when a nested pass may follow the core layout: the graph carries segment data or the
	 * default segment settings are active.
	 */
	private boolean hasNestedLayout(LayoutGraph graph) {
		return graph.getDataProvider(EdgeSets.segmentsKey) != null || this.edgeSets.getDefaults().isActive();
	}

	/**
	 * Checks whether the source or the target of the given edge has a value in
	 * the given provider.
	 * 
	 * @param e
	 * @param markedNodesDP
	 */
	static boolean isMarkedEdge(Edge e, DataProvider markedNodesDP) {
		return isMarked(e, markedNodesDP);
	}

	/**
	 * Set in doLayout and read by applyNestedLayout; false until doLayout has run.
	 */
	private boolean hasTreeSplit;
}
