/*
 * Runs the next layout stage on a reduced, acyclic version of the graph, then lays out the
 * remaining edges incrementally. doLayout hides group nodes, reverses cycle edges and ties the
 * roots together under hubs. It keeps one incoming edge per node plus chain edges chosen by an
 * independent-set search. For graphs under 300 nodes it then greedily swaps or re-adds edges while
 * LayoutValidator accepts the result. Afterwards it restores the graph, removes helper edges and
 * hubs, runs the group layout, and calls the final layouter with a provider built from the kept
 * and group edges. The stopper field is set in doLayout and read by runPass and the trial loops,
 * so those helpers depend on being called from there.
 */
package app.layout2;

import app.paths.Cycles;
import app.paths.Flags;
import app.algo.IndependentSets;
import app.algo.Trees;
import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.ChainedStage;
import app.labels.LabelDataKey;
import app.labels.LabelItem;
import app.layout.LabelStateKeeper;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.PortConstraintKeys;
import app.labels.RouteOptions;
import app.layout.group.DefaultGroupStrategy;
import app.layout.group.GroupLayouter;
import app.layout.group.GroupingKeys;
import app.layout.hierarchy.core.IncrementalLayouter;
import app.util.DataProviders;
import app.util.GraphHider;
import app.util.Maps;
import layout.group.Grouping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chained stage whose work happens in doLayout; the final layouter and the tag key can be replaced
 * through the setters before a run.
 */
class EdgeLayout extends ChainedStage
{
	/**
	 * Layout run last by layoutWithTag; when it is an IncrementalLayouter it is switched to mode 2
	 * and reads its selection from tag.
	 */
	private Layouter layouter;
	/**
	 * Data key under which layoutWithTag installs the edge provider; any provider previously under
	 * this key is put back afterwards.
	 */
	private Object tag;
	/**
	 * Null until doLayout takes it from the graph; runPass and the loops of the greedy passes poll
	 * it to end early.
	 */
	private Flags stopper;

	public EdgeLayout()
	{
		// The default final layouter is an IncrementalLayouter whose router style is set to 3;
		// setLayouter replaces it.
		IncrementalLayouter helper = new IncrementalLayouter();
		helper.getRoutingSettings().getRouter().setStyle((byte) 3);
		this.layouter = helper;
		// By default the provider goes under the selected-edges key, which layoutWithTag also
		// passes to the incremental layouter as its selection key.
		this.tag = Layouter.SELECTED_EDGES;
	}

	/**
	 * Accepts every graph; trivial graphs are instead handed straight on inside doLayout.
	 */
	public boolean canLayout(LayoutGraph graph)
	{
		return true;
	}

	// for every node, pick its incoming edge with the lowest weight
	private static EdgeList pickMinimalEdges(Graph graph, DataProvider weights)
	{
		EdgeList retEdges = new EdgeList();
		for(NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
		{
			Node2 n = nc.node();
			Edge minEdge = null;
			for(EdgeCursor ec = n.inEdges(); ec.ok(); ec.next())
			{
				// The strict comparison keeps the earliest edge on ties, so with the constant
				// weight used by doLayout each node gets its first incoming edge.
				if((minEdge == null) || (weights.getDouble(minEdge) > weights.getDouble(ec.edge())))
				{
					minEdge = ec.edge();
				}
			}
			// A node without incoming edges adds a null entry here, so the list gets one entry per
			// node.
			retEdges.add(minEdge);
		}
		return retEdges;
	}

	/**
	 * Hides every edge not in keepThese through edgeHider, so a later unhideAll on that hider
	 * brings them back; edges created afterwards stay visible.
	 */
	private static void hideEdgesOutside(LayoutGraph graph, GraphHider edgeHider, Set keepThese)
	{
		for(EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
		{
			if(!keepThese.contains(ec.edge()))
			{
				edgeHider.hideEdge(ec.edge());
			}
		}
	}

	/**
	 * One trial step: polls the stop flags, then reports whether LayoutValidator accepts the graph
	 * as it is currently visible. The callers decide what to show or hide around it.
	 */
	private boolean runPass(LayoutGraph graph, PortEvent handler)
	{
		stopper.checkStop();
		return(LayoutValidator.validate(graph, null, handler));
	}

	/**
	 * For each root, a kept out-edge that is not selected may be exchanged for a selected out-edge
	 * of the same root. The candidate is shown and the kept edge hidden; if the graph validates,
	 * the candidate joins keepSet and the old edge is deleted from the graph. Rounds repeat until
	 * one makes no exchange or a stop is requested.
	 */
	private void placeEdgeGroups(LayoutGraph graph, NodeList rootTargets, Set keepSet, DataProvider selectedEdges, PortEvent handler)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		NodeList keptSources;
		NodeMap candidateEdges;
		NodeMap keptEdges;
		keptSources = new NodeList();
		candidateEdges = Maps.createNodeMap();
		keptEdges = Maps.createNodeMap();
		// sort the outgoing edges of each root into candidates (selected) and kept ones
		for(NodeCursor nc2 = rootTargets.nodes(); nc2.ok(); nc2.next())
		{
			Node2 source = nc2.node();
			EdgeList candidates = new EdgeList();
			for(EdgeCursor ec2 = source.outEdges(); ec2.ok(); ec2.next())
			{
				Edge edge = ec2.edge();
				if(selectedEdges.getBool(edge))
				{
					candidates.add(edge);
				}
				else if(keepSet.contains(edge))
				{
					// When a root has several kept non-selected out-edges, keptEdges holds the
					// last one while the root is added to keptSources once per such edge.
					keptSources.add(source);
					keptEdges.set(source, edge);
				}
			}
			candidateEdges.set(source, candidates);
		}
		GraphHider edgeHider = new GraphHider(graph);
		// From here only keepSet edges are visible, so each trial validates the kept structure
		// plus one candidate.
		hideEdgesOutside(graph, edgeHider, keepSet);

		// whether we should search the next pass :
		boolean somethingPassed = true;
		// try to replace the kept edge of each root by one of its candidates
		while(somethingPassed && !stopper.checkStop())
		{
			somethingPassed = false;


			for(NodeCursor nc2 = keptSources.nodes(); nc2.ok(); nc2.next())
			{
				Node2 source = nc2.node();
				Edge keptEdge = (Edge) keptEdges.get(source);
				EdgeList reinsertionCandidates = (EdgeList) candidateEdges.get(source);
				if(shortCircuit) break;
				for(EdgeCursor ec2 = reinsertionCandidates.edges(); ec2.ok(); ec2.next())
				{
					Edge testEdge = ec2.edge();
					// The kept edge is hidden only for the validation and shown again right after;
					// on success it is then removed from the graph.
					edgeHider.unhideEdge(testEdge);
					edgeHider.hideEdge(keptEdge);
					boolean passed = runPass(graph, handler);
					edgeHider.unhideEdge(keptEdge);
					if(shortCircuit) break;
					if(passed)
					{
						keepSet.add(testEdge);
						// Removing the root means later rounds never try to exchange an edge that
						// has already been deleted.
						keptSources.removeAt(nc2);
						graph.removeEdge(keptEdge);
						somethingPassed = true;
						// After a successful exchange the candidate stays visible and the
						// remaining candidates of this root are skipped.
						if(!shortCircuit) break;
					}
					// A rejected candidate is hidden again so it does not influence later trials.
					edgeHider.hideEdge(testEdge);
					if(shortCircuit) break;
				}
				if(shortCircuit) break;
			}
			if(shortCircuit) break;
		}
		edgeHider.unhideAll();
	}

	/**
	 * Tries to reattach each edge of bigOnes to the hub. The edge is hidden and hub->target is
	 * created; if the graph validates, the new edge is kept and the old one deleted, otherwise the
	 * new edge is deleted. Edges that already leave the hub are left alone, and rounds repeat
	 * until one changes nothing.
	 */
	private void moveEdges(LayoutGraph graph, EdgeList bigOnes, Node2 hub, Set keepSet, PortEvent handler)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		// hide all edges that are not kept
		GraphHider edgeHider = new GraphHider(graph);
		hideEdgesOutside(graph, edgeHider, keepSet);

		// whether we should search the next pass :
		boolean somethingPassed = true;
		while(somethingPassed && !stopper.checkStop())
		{
			somethingPassed = false;
			for(EdgeCursor ec = bigOnes.edges(); ec.ok(); ec.next())
			{
				Edge edge = ec.edge();
				if(shortCircuit) break;
				if(edge.source() != hub)
				{
					// try an edge from the hub to the same target instead
					graph.hideEdge(edge);
					// The new edge is created after hideEdgesOutside, so it is visible during the
					// trial.
					Edge newEdge = graph.createEdge(hub, edge.target());
					boolean passed = runPass(graph, handler);
					graph.unhideEdge(edge);
					if(passed)
					{
						keepSet.add(newEdge);
						// Dropping a moved edge from bigOnes leaves later rounds only the edges
						// still waiting.
						bigOnes.removeAt(ec);
						graph.removeEdge(edge);
						somethingPassed = true;
						if(shortCircuit) graph.removeEdge(newEdge);
					} else
					{
						graph.removeEdge(newEdge);
					}
				}
				if(shortCircuit) break;
			}
		}
		edgeHider.unhideAll();
	}

	/**
	 * Greedily adds back selected edges that are not yet kept, in graph order. Each is made
	 * visible and kept if the graph still validates, so an accepted edge stays visible and
	 * constrains the checks of the edges after it.
	 */
	private void addSelectedEdges(LayoutGraph graph, Set keepSet, DataProvider selectedEdges, PortEvent handler)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		EdgeList notValidated = new EdgeList();
		for(EdgeCursor ecS = graph.edges(); ecS.ok(); ecS.next())
		{
			Edge e = ecS.edge();
			if(selectedEdges.getBool(e) && !keepSet.contains(e))
			{
				notValidated.add(e);
			}
		}

		GraphHider edgeHider = new GraphHider(graph);
		hideEdgesOutside(graph, edgeHider, keepSet);
		// try to put back each selected edge that is not kept yet
		EdgeCursor ec2;
		for(ec2 = notValidated.edges(); ec2.ok(); ec2.next())
		{
			Edge edge2 = ec2.edge();
			edgeHider.unhideEdge(edge2);
			boolean passed = runPass(graph, handler);
			if(shortCircuit) break;
			if(passed)
			{
				keepSet.add(edge2);
				if(shortCircuit) edgeHider.hideEdge(edge2);
			} else
			{
				edgeHider.hideEdge(edge2); // needs to hide it again
			}
		}
		edgeHider.unhideAll();
	}

	/**
	 * Order matters: edges are reversed and label and port providers swapped before doNextLayout.
	 * Only after unhiding, restoring the providers and running the group layout does relocateAll
	 * turn the edges back.
	 */
	public void doLayout(LayoutGraph graph)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		// Trivial graphs go to the next stage unchanged.
		if(new LayoutGuard().isTrivial(graph))
		{
			doNextLayout(graph);
			if(!shortCircuit) return;
		}

		stopper = Flags.of(graph);

		// The 300-node cutoff gates the port handler, the guide hub and the greedy passes, each of
		// which validates the graph once per trial.
		boolean small = graph.nodeCount() < 300; // only small graphs get the optimization passes

		PortEvent handler = null;
		if(small && Grouping.applies(graph))
		{
			// The port handler exists only for small grouped graphs; in every other case runPass
			// validates with a null handler.
			handler = new PortEvent(graph, null);
		}

		// wrap the mark provider while the layout runs
		DataProvider markProvider = graph.getDataProvider(GroupingKeys.MARK_KEY);
		// The original mark provider is held in markProvider and put back after the group layout.
		if(markProvider != null) graph.addDataProvider(GroupingKeys.MARK_KEY, new MarkProvider(this, markProvider));

		// Every edge present now is marked true, so an unmarked edge later is a helper created
		// here and is removed at the end; the greedy passes also treat these marks as the selected
		// edges.
		DataMap selectedEdges = Maps.createDataMap(); // marks the original edges
		for(EdgeCursor ecS = graph.edges(); ecS.ok(); ecS.next())
		{
			selectedEdges.setBool(ecS.edge(), true);
			if(shortCircuit) break;
		}

		Set groupEdges = new HashSet();

		// groupEdges collects the edges of group nodes before they are hidden and is later passed
		// to the final edge provider; the hider is null when grouping does not apply.
		GraphHider groupHider = prepareGroups(graph, groupEdges); // hide groups temporarily

		EdgeList reversedEdges = new EdgeList(); // edges reversed to break cycles
		DataMap cycleEdges = Maps.createDataMap();
		// reversedEdges remembers the reversed edges, so that labels and port data can be flipped and
		// relocateAll can restore them.
		Cycles.findCycleEdges(graph, cycleEdges);

		// reverse the cycle edges
		for(EdgeCursor ec2 = graph.edges(); ec2.ok(); ec2.next())
		{
			Edge cEdge = ec2.edge();
			if(shortCircuit) break;
			if(cycleEdges.getBool(cEdge))
			{
				// relocate clears the bends before reversing, so no old route survives the flip.
				relocate(cEdge, graph);
				reversedEdges.add(cEdge);
			}
		}

		// mark the reversed edges
		DataMap reversedMarks = Maps.createDataMap();
		for(EdgeCursor tmp = reversedEdges.edges(); tmp.ok(); tmp.next())
		{
			reversedMarks.setBool(tmp.edge(), true);
			if(shortCircuit) break;
		}

		// turn the label placements of the reversed edges around
		DataProvider labelProvider = graph.getDataProvider(LabelDataKey.EDGE_LABELS);
		LabelStateKeeper labelStateKeeper = new LabelStateKeeper();
		if((labelProvider != null) && !reversedEdges.isEmpty())
		{
			// The label state is saved before the provider is replaced and is restored after the
			// next layout.
			labelStateKeeper.prepare(graph);
			EdgeMap turnedLabels = Maps.createEdgeMap();
			for(EdgeCursor ec2 = reversedEdges.edges(); ec2.ok(); ec2.next())
			{
				Edge edge = ec2.edge();
				LabelItem[] itemArr = (LabelItem[]) labelProvider.get(edge);
				// Each reversed edge gets copies of its labels with the placement turned around;
				// the label objects from labelProvider are not modified.
				turnedLabels.set(edge, copyStyles(itemArr));
				if(shortCircuit) break;
			}
			graph.addDataProvider(LabelDataKey.EDGE_LABELS, new ReversedLabelProvider(this, reversedMarks, turnedLabels, labelProvider));
		}

		// find root nodes (no incoming edge)
		// a root is tied below another parent of one of its successors if that does not create a cycle,
		// the remaining roots are collected
		NodeList rootNodes = new NodeList();
		EdgeList newRelations = new EdgeList();
		for(NodeCursor tmp = graph.nodes(); tmp.ok(); tmp.next())
		{
			Node2 root = tmp.node();
			// A root tries to hang below another parent of one of its successors. Example: with
			// edges r->x and p->x, root r gets p->r if that closes no cycle; otherwise the test
			// edge is deleted and the next parent is tried.
			if(root.inDegree() == 0)
			{
				boolean alreadyConnected = false;

				NodeCursor tmp2 = root.successors();
				l6: for(; tmp2.ok(); tmp2.next())
				{
					if(shortCircuit) break;
					if(alreadyConnected) break l6;
					NodeCursor tmp3 = tmp2.node().predecessors();
					for(; tmp3.ok(); tmp3.next())
					{
						if(shortCircuit) break;
						if(alreadyConnected) break;
						Node2 otherParent = tmp3.node();
						if(otherParent != root)
						{
							// The test edge is created before the check, because Cycles.hasCycle
							// looks at the whole graph including it.
							Edge conn = graph.createEdge(otherParent, root);
							if(Cycles.hasCycle(graph))
							{
								graph.removeEdge(conn);
								if(shortCircuit)
								{
									newRelations.add(conn);
									alreadyConnected = true;
								}
							} else
							{
								newRelations.add(conn);
								alreadyConnected = true;
							}
						}
					}
				}
				// Roots that found no acceptable parent remain roots and go under the external
				// hub.
				if(!alreadyConnected) rootNodes.add(root);
			}
		}


		// common hub above the remaining roots if there are several, the single root otherwise
		Node2 externHub = rootNodes.size() > 1 ? graph.createNode() : rootNodes.firstNode();
		if(rootNodes.size() > 1)
		{
			for(NodeCursor tmp2 = rootNodes.nodes(); tmp2.ok(); tmp2.next())
			{
				graph.createEdge(externHub, tmp2.node());
				if(shortCircuit) return;
			}
		}

		// weaken graph to one incoming edge per node
		EdgeList simpleEdges = pickMinimalEdges(graph, DataProviders.constant(new Integer(1)));
		GraphHider edgeHider = new GraphHider(graph);

		Set simpleEdgesSet = new HashSet(simpleEdges);
		for(EdgeCursor tec = graph.edges(); tec.ok(); tec.next())
		{
			Edge cec = tec.edge();
			if(shortCircuit) return;
			if(!simpleEdgesSet.contains(cec)) edgeHider.hideEdge(cec);
		}

		boolean weaken = true;
		NodeList rootsWithoutEdges = Trees.getRoots(graph, weaken);

		edgeHider.unhideAll(); // rebuild the graph again (ie no deleted edge remains hidden)

		// reinsertCandidates is the set of kept edges: it starts with the chosen incoming edges,
		// grows in every later step, and only its edges are visible during doNextLayout.
		HashSet reinsertCandidates = new HashSet(simpleEdges);
		// pickRootNode may return null, in which case a new primaryHub becomes the common root.
		Node2 graphAlgRoot = pickRootNode(rootsWithoutEdges);


		// create a hub when no root node could be picked
		Node2 primaryHub = graphAlgRoot == null ? graph.createNode() : null;
		// Only newly created sibling edges are returned, and only those can be replaced in the
		// guide hub loop.
		EdgeList rootNodesEdges = collectSiblings(graphAlgRoot == null ? primaryHub : graphAlgRoot, rootsWithoutEdges, graph, reinsertCandidates);

		// create a second hub below the picked root
		Node2 guideHub = null;
		// The guide hub is tried only when an existing root was picked, the graph is small and no
		// stop is requested.
		if((primaryHub == null) && small && !stopper.checkStop())
		{
			guideHub = graph.createNode();
			// The edge root->guideHub is kept, so siblings moved under the guide hub still hang
			// below the picked root.
			reinsertCandidates.add(graph.createEdge(graphAlgRoot, guideHub));
			hideEdgesOutside(graph, edgeHider, reinsertCandidates);

			// try to replace each sibling edge by an edge to the second hub
			boolean somethingPassed = true;
			while(somethingPassed && !stopper.checkStop())
			{
				if(shortCircuit) break;
				somethingPassed = false;
				for(EdgeCursor ec2 = rootNodesEdges.edges(); ec2.ok(); ec2.next())
				{
					Edge cEdge = ec2.edge();
					edgeHider.hideEdge(cEdge);
					// Each sibling edge current->root is tested as current->guideHub: the old edge
					// is hidden, the new one is created visible, and the graph is validated.
					Edge rEdgeToHub = graph.createEdge(cEdge.source(), guideHub);
					boolean passed = runPass(graph, handler);
					edgeHider.unhideEdge(cEdge);
					if(shortCircuit) break;
					if(passed)
					{
						// On success the old edge is deleted and its replacement kept, and
						// removeAt keeps the old edge from being retried.
						graph.removeEdge(cEdge);
						rootNodesEdges.removeAt(ec2);
						reinsertCandidates.add(rEdgeToHub);
						somethingPassed = true;
						if(shortCircuit) graph.removeEdge(rEdgeToHub);
					} else
					{
						// A rejected replacement is deleted at once so it cannot influence the
						// next trial.
						graph.removeEdge(rEdgeToHub);
					}
					if(shortCircuit) break;
				}
			}
			edgeHider.unhideAll();
			if(shortCircuit) return;
		}


		// Chains are built over simpleEdgesSet, and the chain edges chosen by applyChains join the
		// kept set; chain edges pointing backwards are reversed and appended to reversedEdges.
		applyChains(graph, reversedEdges, reinsertCandidates, buildChains(graph, simpleEdgesSet));



		// small graphs get further passes that try to improve the layout
		if(small && !stopper.checkStop())
		{
			// The greedy passes run in order: exchange root out-edges, move the root ties to the
			// hub, then re-add any remaining original edge; each pass sees the kept set as grown
			// by the earlier ones.
			placeEdgeGroups(graph, rootsWithoutEdges, reinsertCandidates, selectedEdges, handler);
			moveEdges(graph, newRelations, externHub, reinsertCandidates, handler);
			addSelectedEdges(graph, reinsertCandidates, selectedEdges, handler);
		}
		// hide all edges that are not kept
		hideEdgesOutside(graph, edgeHider, reinsertCandidates);
		// Port constraints are swapped only when reversed edges exist; the old providers are held
		// here so they can be put back after the next layout.
		DataProvider oldSourcePortConstraint = graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
		DataProvider oldTargetPortConstraint = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
		if((oldSourcePortConstraint != null) || (oldTargetPortConstraint != null))
		{
			if(!reversedEdges.isEmpty())
			{
				// For the source key, swapAccessors builds SwappedProvider(reversedMarks,
				// oldTarget, oldSource); the target key gets the mirrored order.
				graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, swapAccessors(reversedMarks, oldSourcePortConstraint, oldTargetPortConstraint));
				graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, swapAccessors(reversedMarks, oldTargetPortConstraint, oldSourcePortConstraint));
			}
		}
		DataProvider oldSourceGroupId = graph.getDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
		DataProvider oldTargetGroupId = graph.getDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);
		if((oldSourceGroupId != null) || (oldTargetGroupId != null))
		{
			if(!reversedEdges.isEmpty())
			{
				// Port group ids are swapped in the same way as the port constraints.
				graph.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY, swapAccessors(reversedMarks, oldSourceGroupId, oldTargetGroupId));
				graph.addDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY, swapAccessors(reversedMarks, oldTargetGroupId, oldSourceGroupId));
			}
		}
		// Only edges in reinsertCandidates are visible here. All others stay hidden by
		// edgeHider.
		doNextLayout(graph);

		edgeHider.unhideAll(); // rebuild the graph again (ie no deleted edge remains hidden)
		// re-activate port constraints
		if(!reversedEdges.isEmpty())
		{
			// Restoring uses the same non-empty condition as the swap, so providers are touched
			// only if they were replaced; a key that had no provider before is removed again.
			if(oldSourcePortConstraint != null)
			{
				graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, oldSourcePortConstraint);
				if(shortCircuit) graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
			} else
			{
				graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
			}
			if(oldTargetPortConstraint != null)
			{
				graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, oldTargetPortConstraint);
				if(shortCircuit) graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
			} else
			{
				graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
			}
			if(oldSourceGroupId != null)
			{
				graph.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY, oldSourceGroupId);
				if(shortCircuit) graph.removeDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
			} else
			{
				graph.removeDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
			}
			if(oldTargetGroupId != null)
			{
				graph.addDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY, oldTargetGroupId);
				if(shortCircuit) graph.removeDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);
			} else
			{
				graph.removeDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);
			}
			if((labelProvider != null) && !reversedEdges.isEmpty())
			{
				// re-activate labels
				graph.addDataProvider(LabelDataKey.EDGE_LABELS, labelProvider);
				// The label state saved by prepare returns together with the original label
				// provider.
				labelStateKeeper.restore(graph);
			}
		}
		// rebuild groups
		closeIfOpen(groupHider); // rebuild the groups
		// Groups are laid out after they reappear and before the edges are turned back.
		runSubLayout(graph);
		// re-enable previous mark provider
		if(markProvider != null) graph.addDataProvider(GroupingKeys.MARK_KEY, markProvider);

		// This also reverses the chain edges turned in applyChains, because they were appended to
		// the same list.
		relocateAll(graph, reversedEdges); // reverse the cycle edges back

		// remove the edges added here
		for(EdgeCursor ec2 = graph.edges(); ec2.ok(); ec2.next())
		{
			// This also deletes the kept edges that were created here, such as hub, sibling and
			// guide hub edges.
			boolean isOriginal = selectedEdges.getBool(ec2.edge());
			if(shortCircuit) break;
			if(!isOriginal) graph.removeEdge(ec2.edge());
		}

		// delete the hubs, if existing
		if(1 < rootNodes.size())
		{
			// externHub is a created node only when several roots remained; otherwise it is an
			// original root and must stay.
			graph.removeNode(externHub);
		}
		if(primaryHub != null)
		{
			graph.removeNode(primaryHub);
		}
		if(guideHub != null)
		{
			graph.removeNode(guideHub);
		}

		// A provider built from the kept edges and the group edges is installed under tag for the
		// final layouter.
		layoutWithTag(graph, new IncrementalEdgeProvider(this, reinsertCandidates, groupEdges));
		// The port handler is disposed only after the final layout has run.
		if(handler != null) handler.dispose();
	}

	/**
	 * Returns one copied label per input label, in the same order; old must not be null.
	 */
	private static LabelItem[] copyStyles(LabelItem[] old)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		LabelItem[] newItems = new LabelItem[old.length];
		for(int i = 0; i < old.length; i++)
		{
			newItems[i] = copyStyle(old[i]);
			if(shortCircuit) break;
		}
		return newItems;
	}

	// copy of the label with its placement turned around for the reversed edge
	private static LabelItem copyStyle(LabelItem old)
	{
		RouteOptions oldSt = old.getPlacementInfo();
		// The placement options are copied first, so any setting not changed below keeps its
		// value.
		RouteOptions newSt = new RouteOptions(oldSt);
		// Target-anchored placement becomes value 1 and source-anchored placement value 2; any
		// other placement keeps its copied value.
		if(oldSt.isAtTarget())
		{
			newSt.setPlacementAlongEdge((byte) 1);
		}
		else if(oldSt.isAtSource())
		{
			newSt.setPlacementAlongEdge((byte) 2);
		}
		// The side preference is flipped only when allowsLeftOfLine holds: the negative side
		// becomes 32 and the positive side 16.
		if(oldSt.allowsLeftOfLine())
		{
			if(oldSt.prefersNegativeSide())
			{
				newSt.setSide((byte) 32);
			}
			else if(oldSt.prefersPositiveSide())
			{
				newSt.setSide((byte) 16);
			}
		}
		if(oldSt.allowsLeftOfLine())
		{
			// 2 * PI / 2 is PI, so the angle turns by half a circle.
			newSt.setAngle(oldSt.getAngle() + 2 * Math.PI / 2);
		}
		return new LabelItem(old.getGeometry(), newSt);
	}

	/**
	 * Passes provider2 before provider1 to SwappedProvider, so callers give the key's own provider
	 * first and the opposite one second.
	 */
	private static DataProvider swapAccessors(DataProvider selector, DataProvider provider1, DataProvider provider2)
	{
		return new SwappedProvider(selector, provider2, provider1);
	}

	/**
	 * Example: with five roots the threshold is 0.5 * 4 = 2, so the best root needs at least two
	 * other roots among its predecessors. A single root always passes with threshold 0, and an
	 * empty list yields null.
	 */
	private Node2 pickRootNode(NodeList nodes)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		HashSet roots = new HashSet(nodes);
		Node2 candidate = null;
		int rootPredecessors = 0;
		int predecessors;
		Node2 current;
		for(NodeCursor nc = nodes.nodes(); nc.ok(); nc.next())
		{
			current = nc.node();
			if(shortCircuit) break;
			predecessors = 0;
			NodeCursor nc2 = current.predecessors();
			for(; nc2.ok(); nc2.next())
			{
				// Predecessors are counted in the full graph, but only those that are themselves
				// roots count.
				int b = roots.contains(nc2.node()) ? 1 : 0;
				if(b == 1) predecessors++;
			}
			// prefer more predecessors among the roots, then the larger in/out degree difference
			if((candidate == null) || (predecessors > rootPredecessors) ||
												(rootPredecessors == predecessors &&
												 candidate.inDegree() - candidate.outDegree() < current.inDegree() - current.outDegree()))
			{
				rootPredecessors = predecessors;
				candidate = current;
			}
		}
		// only accept a candidate preceded by at least half of the other roots
		if(rootPredecessors >= 0.5 * (nodes.size() - 1))
		{
			return candidate;
		}
		return null;
	}

	// connect every other root to the given root; returns the edges created for that
	private EdgeList collectSiblings(Node2 root, NodeList rootNodes, LayoutGraph graph, Set reinsertCandidates)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		EdgeList outOfHere = new EdgeList();
		for(NodeCursor nc = rootNodes.nodes(); nc.ok(); nc.next())
		{
			Node2 current = nc.node();
			if(!current.equals(root))
			{
				// An existing edge current->root is reused and kept but not returned, so the guide
				// hub loop never replaces it.
				Edge conn = current.getEdgeTo(root);
				if((conn == null))
				{
					conn = graph.createEdge(current, root);
					outOfHere.add(conn);
				}
				reinsertCandidates.add(conn);
			}
			if(shortCircuit) break;
		}
		return outOfHere;
	}

	// chains of nodes with at most one grouped incoming and one grouped outgoing edge
	private List buildChains(LayoutGraph graph, Set groupedEdges)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		List chains = new ArrayList();

		HashSet covered = new HashSet();
		for(NodeCursor tmp = graph.nodes(); tmp.ok(); tmp.next())
		{
			Node2 node = tmp.node();
			// covered.add runs first, so a node that is not simple is marked covered and never
			// starts a chain.
			if(covered.add(node) && isSimple(node, groupedEdges))
			{
				Chain chain = new Chain(node);
				// Walks backwards along grouped incoming edges while the nodes stay simple; the
				// node that stops the walk is still added as the head of the chain.
				if(countPredecessors(node, groupedEdges) > 0)
				{
					Node2 current = findPredInSet(node, groupedEdges).source();
					while(countPredecessors(current, groupedEdges) > 0 && (isSimple(current, groupedEdges)))
					{
						if(shortCircuit) break;
						covered.add(current);
						chain.addFirst(current);
						current = findPredInSet(current, groupedEdges).source();
					}
					chain.addFirst(current);
					// A head that still has grouped predecessors is not marked covered here, so it
					// can still start a chain of its own.
					if(countPredecessors(current, groupedEdges) == 0) covered.add(current);
				}
				if(countSuccessors(node, groupedEdges) > 0)
				{
					// The forward walk mirrors the backward one, following grouped outgoing edges
					// to the tail.
					Node2 current = findSuccInSet(node, groupedEdges).target();
					while(countSuccessors(current, groupedEdges) > 0 && (isSimple(current, groupedEdges)))
					{
						if(shortCircuit) break;
						covered.add(current);
						chain.addLast(current);
						current = findSuccInSet(current, groupedEdges).target();
					}
					chain.addLast(current);
					if(countSuccessors(current, groupedEdges) == 0) covered.add(current);
				}
				// Chain order gives each node its index, and applyChains uses these indices as
				// positions.
				NodeList rawChain = chain.getNodes();
				HashSet nodeSet = new HashSet(rawChain);
				// add the other edges between nodes of the chain
				for(NodeCursor tmp2 = rawChain.nodes(); tmp2.ok(); tmp2.next())
				{
					node = tmp2.node();
					if(shortCircuit) break;
					EdgeCursor ec = node.edges();
					for(; ec.ok(); ec.next())
					{
						Edge tmpEdge = ec.edge();
						if(shortCircuit) break;
						// Only edges outside groupedEdges whose other end also lies in the chain
						// become chain edges; each such edge is visited from both of its end
						// nodes.
						if(!groupedEdges.contains(tmpEdge))
						{
							if(nodeSet.contains(tmpEdge.opposite(node)))
							{
								chain.addEdge(tmpEdge);
							}
						}
					}
				}
				chains.add(chain);
			}
			if(shortCircuit) return chains;
		}
		return chains;
	}

	private static int countPredecessors(Node2 source, Set set)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		int count = 0;
		for(EdgeCursor tmpCursor = source.inEdges(); tmpCursor.ok(); tmpCursor.next())
		{
			int b = set.contains(tmpCursor.edge()) ? 1 : 0;
			if(shortCircuit) return b;
			if(b == 1) count++;
		}
		return count;
	}

	private static int countSuccessors(Node2 source, Set set)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		int count = 0;
		for(EdgeCursor tmpCursor = source.outEdges(); tmpCursor.ok(); tmpCursor.next())
		{
			int b = set.contains(tmpCursor.edge()) ? 1 : 0;
			if(shortCircuit) return b;
			if(b == 1) count++;
		}
		return count;
	}

	/**
	 * Simple means at most one incoming and at most one outgoing edge inside the set; edges
	 * outside the set are ignored.
	 */
	private static boolean isSimple(Node2 node, Set groupedEdges)
	{
		return countPredecessors(node, groupedEdges) < 2 && countSuccessors(node, groupedEdges) < 2;
	}

	/**
	 * Returns the first incoming edge in the set, or null; buildChains calls it only after
	 * countPredecessors has shown that one exists.
	 */
	private static Edge findPredInSet(Node2 node, Set set)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		EdgeCursor ecPred = node.inEdges();
		for(; ecPred.ok(); ecPred.next())
		{
			Edge cEdge = ecPred.edge();
			if(set.contains(cEdge)) return cEdge;
			if(shortCircuit) break;
		}
		return null;
	}

	private static Edge findSuccInSet(Node2 node, Set set)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		EdgeCursor ecSucc = node.outEdges();
		for(; ecSucc.ok(); ecSucc.next())
		{
			Edge cEdge = ecSucc.edge();
			if(set.contains(cEdge)) return cEdge;
			if(shortCircuit) break;
		}
		return null;
	}

	/**
	 * For each chain, builds a conflict graph over its chain edges and keeps an independent set of
	 * them. Two edges conflict when their index spans overlap and they share neither start nor
	 * end. Example: on chain a,b,c,d the edges a->c (0..2) and b->d (1..3) overlap at 1 and 2 with
	 * different starts and ends, so they conflict; a->c and a->d share start 0 and do not.
	 */
	private void applyChains(LayoutGraph graph, EdgeList reversedEdges, Set keepSet, List chains)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		for(Iterator chainItr = chains.iterator(); chainItr.hasNext(); )
		{
			Chain chain = (Chain) chainItr.next();
			if(shortCircuit) break;
			// one node per chain edge, linked to the nodes of the edges it overlaps
			Graph conflictGraph = new Graph();

			// coveringEdges[p] lists the chain edges already processed whose span includes
			// position p.
			EdgeList coveringEdges[] = new EdgeList[chain.getNodes().size()];
			Map edgeOfNode = new HashMap();
			Map nodeOfEdge = new HashMap();

			for(EdgeCursor ec = chain.getEdges().edges(); ec.ok(); ec.next())
			{
				Edge edge = ec.edge();
				if(shortCircuit) break;
				Node2 node = conflictGraph.createNode();
				edgeOfNode.put(node, edge);
				nodeOfEdge.put(edge, node);

				int start = chain.indexOf(edge.source());
				int end = chain.indexOf(edge.target());

				// An edge that points backwards along the chain is reversed and recorded in
				// reversedEdges, so relocateAll turns it back at the end. After the swap, start <= end
				// always holds.
				if(start > end)
				{
					relocate(edge, graph);
					reversedEdges.add(edge);
					int tmp = start;
					start = end;
					end = tmp;
				}
				// seen keeps an earlier edge that covers several positions from being compared
				// more than once.
				Set seen = new HashSet();
				for(int position = start; position <= end; position++)
				{
					EdgeList edges = coveringEdges[position];
					if(shortCircuit) break;
					if(edges != null)
					{
						for(EdgeCursor tmpCursor = coveringEdges[position].edges(); tmpCursor.ok(); tmpCursor.next())
						{
							Edge tmpEdge = tmpCursor.edge();
							if(shortCircuit) break;
							if(seen.add(tmpEdge))
							{
								if(chain.indexOf(tmpEdge.source()) != start && chain.indexOf(tmpEdge.target()) != end)
								{
									conflictGraph.createEdge(node, (Node2) nodeOfEdge.get(tmpEdge));
								}
							}
						}
					}
					if(edges == null)
					{
						edges = new EdgeList();
						coveringEdges[position] = edges;
					}
					// The current edge is registered at every position of its span only after the
					// comparisons, so it is compared only with earlier edges.
					edges.add(edge);
				}
			}
			// Edges left out of the independent set stay out of keepSet but remain reversed if
			// they were turned above.
			NodeList independentSet = IndependentSets.find(conflictGraph); // keep the edges of an independent set
			for(NodeCursor tmp = independentSet.nodes(); tmp.ok(); tmp.next())
			{
				keepSet.add((Edge) edgeOfNode.get(tmp.node()));
				if(shortCircuit) return;
			}
		}
	}

	/**
	 * groupHider is null when grouping did not apply.
	 */
	private static void closeIfOpen(GraphHider groupHider)
	{
		if(groupHider != null) groupHider.unhideAll();
	}

	/**
	 * A null or empty list leaves the graph unchanged; each listed edge is reversed once more,
	 * undoing the earlier relocate.
	 */
	private static void relocateAll(LayoutGraph graph, EdgeList edges)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		if(edges != null)
		{
			if(edges.isEmpty()) return;
			EdgeCursor ec = edges.edges();
			while(ec.ok())
			{
				Edge edge = ec.edge();
				relocate(edge, graph);
				ec.next();
				if(shortCircuit) break;
			}
		}
	}

	// reverses the edge after resetting its path
	private static void relocate(Edge edge, LayoutGraph graph)
	{
		// Bends are cleared first so the old route is not kept for the reversed edge.
		graph.clearBends(edge);
		graph.reverseEdge(edge);
	}

	/**
	 * Returns null when grouping does not apply. Otherwise it records the edges of each group node
	 * in groupEdges and hides the node with the returned hider, which the caller later reopens via
	 * closeIfOpen.
	 */
	private static GraphHider prepareGroups(LayoutGraph graph, Set groupEdges)
	{
		boolean shortCircuit = LayoutGuard.SHORT_CIRCUIT;
		GraphHider groupHider = null;
		if(Grouping.applies(graph))
		{
			groupHider = new GraphHider(graph);
			Grouping grouping = new Grouping(graph);
			for(NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
			{
				Node2 group = nc.node();
				if(shortCircuit) break;
				if(grouping.isGroup(group))
				{
					for(EdgeCursor tmp = group.edges(); tmp.ok(); tmp.next())
					{
						groupEdges.add(tmp.edge());
						if(shortCircuit) break;
					}
					groupHider.hideNode(group);
				}
			}
			// The Grouping is disposed here while the hider stays open.
			grouping.dispose();
			if(shortCircuit) return groupHider;
		}
		return groupHider;
	}

	/**
	 * Runs a non-recursive group layout with DefaultGroupStrategy once the groups are visible
	 * again; subclasses may override it.
	 */
	protected void runSubLayout(LayoutGraph graph)
	{
		GroupLayouter groupLayouter = new GroupLayouter(GroupLayouter.DEFAULT_POLICY);
		groupLayouter.setRecursive(false);
		groupLayouter.setStrategy(new DefaultGroupStrategy());
		groupLayouter.doLayout(graph);
	}

	/**
	 * Installs tagsValue under tag for one run of the layouter, then removes it and puts back the
	 * previous provider if there was one.
	 */
	protected void layoutWithTag(LayoutGraph graph, DataProvider tagsValue)
	{
		DataProvider oldTagsValue = null;
		if(tag != null)
		{
			oldTagsValue = graph.getDataProvider(tag);
			graph.addDataProvider(tag, tagsValue);
		}
		if(layouter instanceof IncrementalLayouter)
		{
			IncrementalLayouter incremental = (IncrementalLayouter) layouter;
			// The incremental layouter is set to mode 2 and told to read its selection from tag;
			// any other layouter simply runs.
			incremental.setMode((byte) 2);
			incremental.setSelectionKey(tag);
		}
		layouter.doLayout(graph);
		graph.removeDataProvider(tag);
		if(oldTagsValue != null) graph.addDataProvider(tag, oldTagsValue);
	}

	public Layouter getLayouter()
	{
		return layouter;
	}

	/**
	 * Replaces the final layouter; an IncrementalLayouter gets its mode and selection key set
	 * again on each run.
	 */
	public void setLayouter(Layouter layouter)
	{
		this.layouter = layouter;
	}

	public Object getTag()
	{
		return tag;
	}

	/**
	 * Changing tag changes both the key of the installed provider and the incremental layouter's
	 * selection key.
	 */
	public void setTag(Object tag)
	{
		this.tag = tag;
	}
}
