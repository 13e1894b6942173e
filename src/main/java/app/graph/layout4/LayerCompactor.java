/*
 * Reassigns the layers of a grouped layered graph by turning the current layering and the group
 * structure into layer constraints, solving them, and rebuilding the layer lists. compact drives
 * one fixed sequence. It records node and edge order, then gives each group a top and a bottom
 * bound: zero-size dummies in compactSubtree, or reused real nodes in compactGroup. Next it adds
 * constraints from edges, from group-to-neighbour adjacency, from partition-grid rows and from
 * user layer constraints. It then solves, deletes the helper nodes, normalizes the layer indices
 * and refills the layers. The keepLayers and layerMap fields, together with the groupTops,
 * groupBottoms and boundLayers maps, carry state between these steps.
 */
package app.graph.layout4;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.base.ObjectList;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.group.GroupKeys;
import layout.group.Grouping;
import app.graph.layout3.ChangeLog;
import app.graph.hierarchic.ConstraintSolver;
import app.graph.hierarchic.LayerNormalizer;
import graph.paths.PairBundle;
import graph.paths.PartitionGrid;
import app.util.Comparators;

import java.util.Collection;
import java.util.HashMap;

/**
 * compact writes both provider fields, and the helper methods read them, so the helpers are only
 * meaningful while compact is running.
 */
class LayerCompactor {

    /**
     * Read only by isKeepLayer. When null, no group keeps its layers. It is queried with a group
     * node, or with the graph itself for the root level.
     */
    private DataProvider keepLayers;
    /**
     * Maps nodes to the keys used in the changeLog constraints. compact creates a fresh one on
     * each call, and it also serves as the ORIGIN_KEY provider while the solver runs.
     */
    DataProvider layerMap;

    /**
     * No instance can be created outside this class through this constructor.
     */
    private LayerCompactor() {
    }

    /**
     * Returns unchanged when the graph has no LAYER_KEY provider. Otherwise the LayerState is
     * opened with begin and closed with end on both branches. The layers are rewritten only when
     * that state is enabled and grouping applies. In that case layers is emptied and refilled with
     * as many layers as normalization yields.
     */
    public void compact(LayoutGraph graph,
                        EdgeGroup layers,
                        RouteData routes) {
        DataProvider layerIds = graph.getDataProvider(Settings.LAYER_KEY);
        if (layerIds == null) {
            return;
        }

        // A new provider on each call, so keys from an earlier run are not carried over.
        layerMap = new LayerMapProvider(this);

        // The provider's value for the graph object itself must be a LayerState, otherwise the
        // cast throws ClassCastException.
        LayerState layerState = (LayerState) layerIds.get(graph);
        // Every path after begin reaches end.
        layerState.begin();

        if (layerState.isEnabled() && Grouping.applies(graph)) {
            // If this provider is absent, keepLayers is null and every isKeepLayer query answers
            // false.
            keepLayers = graph.getDataProvider(
                    "y.layout.hierarchic.incremental.LayerCompactor.KEEP_LAYERS_DPKEY");
            // groupTops and groupBottoms map each group node to its upper and lower bound node.
            // The three order maps keep sort keys so the original order can be restored after
            // solving and node removal.
            NodeMap groupTops = graph.createNodeMap();
            NodeMap groupBottoms = graph.createNodeMap();
            NodeMap nodeOrder = graph.createNodeMap();
            DataMap outEdgeOrder = graph.createDataMap();
            DataMap inEdgeOrder = graph.createDataMap();
            // One slot per current layer, holding that layer's node list, so the nodes can be
            // redistributed once the new layer indices are known.
            NodeList[] layerOrigArrays = new NodeList[layers.size()];

            // remember the original node order and the original edge order at each node
            for (int layerIdx = 0; layerIdx < layers.size(); ++layerIdx) {
                NodeList nl = layers.get(layerIdx).getPath();
                layerOrigArrays[layerIdx] = nl;
                NodeCursor nc = nl.nodeCursor();

                while (nc.ok()) {
                    Node2 v = nc.node();
                    // The current index is the sort key. A node with index 5 later sorts after one
                    // with index 3.
                    nodeOrder.setInt(v, v.index());

                    // Edge positions are counted from 0 separately at each node, so a node's
                    // second out-edge gets 1.
                    int i = 0;
                    for (Edge e = v.firstOutEdge(); e != null; e = e.nextOutEdge()) {
                        outEdgeOrder.setInt(e, i++);
                    }

                    i = 0;
                    for (Edge e = v.firstInEdge(); e != null; e = e.nextInEdge()) {
                        inEdgeOrder.setInt(e, i++);
                    }

                    nc.next();
                }
            }

            // The solver is a separate object from the ChangeLog created on the next line.
            ConstraintSolver solver = new ConstraintSolver();
            ChangeLog changeLog = ConstraintSolver.create(graph);
            NodeList boundDummies = new NodeList();
            NodeMap boundLayers = graph.createNodeMap();
            DataProvider groupIds = graph.getDataProvider(GroupKeys.GROUP_KEY);
            // The wrapper replaces the GROUP_KEY provider only while constraints are built. The
            // original provider is put back right after applyConstraints.
            GroupKeyWrapper groupKeyWrapper = new GroupKeyWrapper(this, groupIds);
            graph.setDataProvider(GroupKeys.GROUP_KEY, groupKeyWrapper);
            // Order matters: sequenceEdges, alignSiblings, createRowSeparators and applyConstraints
            // all read the top and bottom entries and boundLayers values that this call fills
            // in.
            this.compactNode(graph, changeLog, routes, null, groupTops, groupBottoms, boundDummies, boundLayers);
            this.sequenceEdges(graph, changeLog, routes);
            this.alignSiblings(graph, groupTops, groupBottoms, routes, changeLog, boundLayers);
            // Null when the graph has no partition grid.
            Node2[] rowNodes = this.createRowSeparators(graph, groupTops, groupBottoms, changeLog);
            this.applyConstraints(graph, groupTops, groupBottoms, changeLog, routes, layers.size());
            graph.setDataProvider(GroupKeys.GROUP_KEY, groupIds);
            // The layer state is closed before solving, so the solver runs outside the begin/end
            // bracket.
            layerState.end();

            NodeMap layerIndices = graph.createNodeMap();
            EdgeList helperEdges = new EdgeList();
            solver.setEnabled(true);
            DataProvider orig = graph.getDataProvider(Layouter.ORIGIN_KEY);
            // The finally block removes the temporary provider and restores the previous one, if
            // there was one, even when solve throws.
            graph.setDataProvider(Layouter.ORIGIN_KEY, this.layerMap);

            try {
                solver.solve(graph, layerIndices, helperEdges);
            } finally {
                graph.removeDataProvider(Layouter.ORIGIN_KEY);
                if (orig != null) {
                    graph.setDataProvider(Layouter.ORIGIN_KEY, orig);
                }
            }

            // remove the helper edges and nodes again
            for (EdgeCursor ec = helperEdges.edges(); ec.ok(); ec.next()) {
                graph.removeEdge(ec.edge());
            }

            // boundDummies holds only the dummies made by compactSubtree. The bound nodes of
            // keep-layer groups are real nodes and stay in the graph.
            for (NodeCursor nc = boundDummies.nodeCursor(); nc.ok(); nc.next()) {
                graph.removeNode(nc.node());
            }

            // Separators exist only when a partition grid was found.
            if (rowNodes != null) {
                for (int i = 0; i < rowNodes.length; ++i) {
                    graph.removeNode(rowNodes[i]);
                }
            }

            NodeMap normalizedLayers = graph.createNodeMap();
            // normalize fills normalizedLayers and returns the layer count. The refill below
            // relies on every value lying in 0..layerCount-1.
            int layerCount = new LayerNormalizer().normalize(graph, layerIndices, normalizedLayers);

            // rebuild the layers from the solver's result
            int oldLayerCount = layers.size();
            // Removing index 0 repeatedly empties the list, whatever its length.
            for (int i = 0; i < oldLayerCount; ++i) {
                layers.remove(0);
            }

            // Inserts layerCount new layers, one for each normalized index.
            for (int i = 0; i < layerCount; ++i) {
                layers.insert((byte) 0, 0);
            }

            // Only nodes from the original layer lists are re-added, since the helper nodes are
            // already gone. Layers are visited in their old order and nodes in list order. If a
            // (old layer 0) and b (old layer 2) both normalize to 1, a is added before b.
            for (int i = 0; i < layerOrigArrays.length; ++i) {
                for (NodeCursor nc = layerOrigArrays[i].nodeCursor(); nc.ok(); nc.next()) {
                    Node2 v = nc.node();
                    layers.get(normalizedLayers.getInt(v)).getPath().add(v);
                }
            }

            changeLog.dispose();
            graph.disposeNodeMap(layerIndices);
            graph.disposeNodeMap(normalizedLayers);
            graph.disposeNodeMap(boundLayers);

            // restore the original node and edge order
            graph.sortNodes(Comparators.comparator(nodeOrder));
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node2 v = nc.node();
                v.sortOutEdges(Comparators.comparator(outEdgeOrder));
                v.sortInEdges(Comparators.comparator(inEdgeOrder));
            }

            graph.disposeNodeMap(nodeOrder);
            graph.disposeDataMap(outEdgeOrder);
            graph.disposeDataMap(inEdgeOrder);
            graph.disposeNodeMap(groupBottoms);
            graph.disposeNodeMap(groupTops);
            return;
        }

        layerState.end();
    }

    /**
     * Adds constraints between each bounded group and the nodes attached by edges to the group
     * node itself. Disjoint layer ranges keep their order with at least one layer between them.
     * Overlapping ranges keep the current order of tops and of bottoms at distance 0. handledEdges
     * ensures each edge is used once, even when both ends are groups. It must run after
     * compactNode, because it reads the bounds and boundLayers values that compactNode fills in.
     */
    protected void alignSiblings(LayoutGraph graph,
                                 NodeMap groupTops,
                                 NodeMap groupBottoms,
                                 RouteData routes,
                                 ChangeLog changeLog,
                                 NodeMap boundLayers) {
        Grouping groupTracker = new Grouping(graph);
        DataMap handledEdges = graph.createDataMap();

        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 groupNode = nc.node();
            if (!groupTracker.isGroup(groupNode)) {
                continue;
            }

            Node2 top = (Node2) groupTops.get(groupNode);
            Node2 bottom = (Node2) groupBottoms.get(groupNode);
            // Groups with no bound entry in either map are skipped.
            if (top == null || bottom == null) {
                continue;
            }

            int topLayer = boundLayers.getInt(top);
            int bottomLayer = boundLayers.getInt(bottom);

            // The cursor runs over a copied list, not the node's live edge sequence.
            for (EdgeCursor ec = new EdgeList(groupNode.edges()).edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                if (handledEdges.getBool(e)) {
                    continue;
                }

                Node2 opposite = e.opposite(groupNode);
                // Because && binds tighter than ||, the skip applies in three cases: the opposite
                // node is inside this group, it contains this group, or both parent groups keep
                // their layers.
                Node2 ancestor = findCommonAncestor(groupNode, opposite, groupTracker);
                if (ancestor == groupNode || ancestor == opposite
                        || isKeepLayer(groupTracker.parentGroup(groupNode), graph, groupTracker)
                        && isKeepLayer(groupTracker.parentGroup(opposite), graph, groupTracker)) {
                    handledEdges.setBool(e, true);
                    continue;
                }

                // A plain node serves as its own top and bottom. A group without a bound entry
                // falls back to its own level from routes.
                Node2 oppositeTop = opposite;
                Node2 oppositeBottom = opposite;
                int oppositeTopLayer;
                int oppositeBottomLayer;
                if (groupTracker.isGroup(opposite)) {
                    Node2 groupTop = (Node2) groupTops.get(opposite);
                    if (groupTop != null) {
                        oppositeTop = groupTop;
                        oppositeTopLayer = boundLayers.getInt(oppositeTop);
                    } else {
                        oppositeTopLayer = routes.infoOf(opposite).level();
                    }

                    Node2 groupBottom = (Node2) groupBottoms.get(opposite);
                    if (groupBottom != null) {
                        oppositeBottom = groupBottom;
                        oppositeBottomLayer = boundLayers.getInt(oppositeBottom);
                    } else {
                        oppositeBottomLayer = routes.infoOf(opposite).level();
                    }
                } else {
                    oppositeTopLayer = routes.infoOf(oppositeTop).level();
                    oppositeBottomLayer = routes.infoOf(oppositeBottom).level();
                }

                // Example: a group spanning layers 2..4 with a neighbour at 6 gives 4 < 6, so the
                // neighbour's top is placed at least one layer below the group's bottom. A
                // neighbour spanning 3..5 overlaps, so the distance-0 branch runs instead.
                if (bottomLayer < oppositeTopLayer) {
                    changeLog.placeBelow(layerMap.get(bottom), layerMap.get(oppositeTop), 1);
                } else if (oppositeBottomLayer < topLayer) {
                    changeLog.placeBelow(layerMap.get(oppositeBottom), layerMap.get(top), 1);
                } else {
                    // In the overlap case with the group at 2..4 and the neighbour at 3..5: the
                    // top 2 < 3 keeps the neighbour's top below the group's top, and the bottom 4
                    // < 5 keeps the neighbour's bottom below the group's bottom.
                    if (topLayer < oppositeTopLayer) {
                        changeLog.placeBelow(layerMap.get(top), layerMap.get(oppositeTop), 0);
                    } else if (topLayer > oppositeTopLayer) {
                        changeLog.placeAbove(layerMap.get(top), layerMap.get(oppositeTop), 0);
                    }

                    if (bottomLayer < oppositeBottomLayer) {
                        changeLog.placeBelow(layerMap.get(bottom), layerMap.get(oppositeBottom), 0);
                    } else if (bottomLayer > oppositeBottomLayer) {
                        changeLog.placeAbove(layerMap.get(bottom), layerMap.get(oppositeBottom), 0);
                    }
                }

                handledEdges.setBool(e, true);
            }
        }

        graph.disposeDataMap(handledEdges);
        groupTracker.dispose();
    }

    /**
     * Marks every node on the parent chain of groupNode, itself included. It then returns the
     * first node on otherNode's chain that carries a mark. The result is null when the chains
     * share nothing or either argument is null. Example: a inside G inside H, and b inside H,
     * gives marks on a, G and H, and b's chain b, H returns H.
     */
    private static Node2 findCommonAncestor(Node2 groupNode,
                                            Node2 otherNode,
                                            Grouping groupTracker) {
        if (groupNode == otherNode) {
            return groupNode;
        }
        if (groupNode != null && otherNode != null) {
            // mark all ancestors of the first node, then walk up from the second one
            int[] marks = new int[groupNode.getGraph().nodeCount()];
            for (Node2 n = groupNode; n != null; n = groupTracker.parentGroup(n)) {
                marks[n.index()]++;
            }

            for (Node2 n = otherNode; n != null; n = groupTracker.parentGroup(n)) {
                if (marks[n.index()] > 0) {
                    return n;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Handles one group, with null standing for the top level. Keep-layer groups have their whole
     * subtree handled by compactGroup; any other group recurses into its child groups. Each call
     * creates and disposes its own Grouping, including recursive calls.
     */
    protected void compactNode(LayoutGraph graph,
                               ChangeLog changeLog,
                               RouteData routes,
                               Node2 v,
                               NodeMap groupTops,
                               NodeMap groupBottoms,
                               NodeList boundDummies,
                               NodeMap boundLayers) {
        Grouping groupTracker = new Grouping(graph);
        // With a null node, isKeepLayer consults the graph-level flag, so a keep-layers graph
        // sends the whole top level to compactGroup.
        if (isKeepLayer(v, graph, groupTracker)) {
            compactGroup(graph, changeLog, groupTracker, routes, v, groupTops, groupBottoms, boundDummies, boundLayers);
        } else {
            compactSubtree(groupTracker, v, graph, changeLog, routes, groupTops, groupBottoms, boundDummies, boundLayers);
        }
        groupTracker.dispose();
    }

    /**
     * Works post-order: child groups are bounded first, so their bound nodes and layers exist
     * before this group refers to them. For the top level it only recurses. A real group gets two
     * zero-size dummies, with every child, or a child group's bounds, constrained between them,
     * and its current layer span is recorded.
     */
    private void compactSubtree(Grouping groupTracker,
                                Node2 groupNode,
                                LayoutGraph graph,
                                ChangeLog changeLog,
                                RouteData routes,
                                NodeMap groupTops,
                                NodeMap groupBottoms,
                                NodeList boundDummies,
                                NodeMap boundLayers) {
        for (NodeCursor nc = groupTracker.childNodes(groupNode).nodeCursor(); nc.ok(); nc.next()) {
            Node2 child = nc.node();
            if (groupTracker.isGroup(child)) {
                compactNode(graph, changeLog, routes, child, groupTops, groupBottoms, boundDummies, boundLayers);
            }
        }

        if (groupNode == null) {
            return;
        }

        // dummy nodes that bound the group from above and below
        Node2 top = graph.createNode();
        graph.setSize(top, 0.0, 0.0);
        Node2 bottom = graph.createNode();
        graph.setSize(bottom, 0.0, 0.0);
        groupTops.set(groupNode, top);
        groupBottoms.set(groupNode, bottom);
        boundDummies.add(top);
        boundDummies.add(bottom);

        // For a group with no children, the top records Integer.MAX_VALUE and the bottom records
        // 0.
        int minLayer = Integer.MAX_VALUE;
        int maxLayer = 0;
        for (NodeCursor nc = groupTracker.childNodes(groupNode).nodeCursor(); nc.ok(); nc.next()) {
            Node2 child = nc.node();
            if (!groupTracker.isGroup(child)) {
                changeLog.placeBelow(layerMap.get(top), layerMap.get(child), 0);
                changeLog.placeAbove(layerMap.get(bottom), layerMap.get(child), 0);
                minLayer = Math.min(minLayer, routes.infoOf(child).level());
                maxLayer = Math.max(maxLayer, routes.infoOf(child).level());
            } else {
                // The child group was bounded in the loop above, either by dummies or by real
                // nodes reused in compactGroup.
                Node2 childTop = (Node2) groupTops.get(child);
                changeLog.placeBelow(layerMap.get(top), layerMap.get(childTop), 0);
                Node2 childBottom = (Node2) groupBottoms.get(child);
                changeLog.placeAbove(layerMap.get(bottom), layerMap.get(childBottom), 0);
                minLayer = Math.min(minLayer, boundLayers.getInt(childTop));
                maxLayer = Math.max(maxLayer, boundLayers.getInt(childBottom));
            }
        }

        // A weighted relation with minimum distance 0 from top to bottom. Its weight is edgeCount
        // * 1000, for example 50000 for a graph with 50 edges.
        changeLog.placeBelowWeighted(layerMap.get(top), layerMap.get(bottom), 0, graph.edgeCount() * 1000);
        // Parent groups and alignSiblings read these spans.
        boundLayers.setInt(top, minLayer);
        boundLayers.setInt(bottom, maxLayer);
    }

    /**
     * Keep-layer groups get no dummies. computeGroupBounds reuses their topmost and bottommost
     * real nodes as bounds, and those nodes are not in boundDummies, so they stay in the graph. The
     * whole subtree is handled here, and nested groups are never passed to compactNode.
     */
    private void compactGroup(LayoutGraph graph,
                              ChangeLog changeLog,
                              Grouping groupTracker,
                              RouteData routes,
                              Node2 groupNode,
                              NodeMap groupTops,
                              NodeMap groupBottoms,
                              NodeList boundDummies,
                              NodeMap boundLayers) {
        computeGroupBounds(graph, groupNode, groupTracker, routes, groupTops, groupBottoms, boundLayers);
        // Every node below the group is examined here, so nested groups are covered without
        // recursing through compactNode.
        NodeList descendants = groupTracker.groupNodes(groupNode);

        // keep nodes of the same layer together, one representative per layer
        HashMap<Integer, Node2> layerToNode = new HashMap<>();
        for (NodeCursor nc = descendants.nodeCursor(); nc.ok(); nc.next()) {
            Node2 v = nc.node();
            if (!groupTracker.isGroup(v)) {
                Integer layer = new Integer(routes.infoOf(v).level());
                Node2 representative = layerToNode.get(layer);
                // The first non-group node met in each layer becomes that layer's representative,
                // and later nodes in the same layer are tied to it. With a and b at layer 3 and c
                // at layer 5, b joins a, and a and c become representatives.
                if (representative != null) {
                    changeLog.placeInSameLayer(layerMap.get(representative), layerMap.get(v));
                } else {
                    layerToNode.put(layer, v);
                }
            }
        }

        if (layerToNode.size() > 0) {
            Collection<Node2> representatives = layerToNode.values();
            Node2[] sorted = representatives.toArray(new Node2[representatives.size()]);
            // After sorting with LayerComparator, consecutive representatives are linked in that
            // order.
            Comparators.sort(sorted, new LayerComparator(this, routes));
            if (sorted.length > 1) {
                // Each representative is placed at least one layer below its predecessor, with
                // weight min(1000 * edgeCount, 2147483646). Representatives at 3, 5 and 8 yield 5
                // below 3 and 8 below 5.
                for (int i = 1; i < sorted.length; ++i) {
                    Node2 v = sorted[i];
                    changeLog.placeBelowWeighted(layerMap.get(sorted[i - 1]), layerMap.get(v), 1, Math.min(1000 * graph.edgeCount(), 2147483646));
                }
            }
        }
    }

    /**
     * Stores, for each group, its extreme children as top and bottom entries, using nested group
     * bounds for group children, and records their layers in boundLayers. Ties keep the first
     * child met, since the comparisons are strict. With a null groupNode it only recurses.
     */
    private void computeGroupBounds(LayoutGraph graph,
                                    Node2 groupNode,
                                    Grouping groupTracker,
                                    RouteData routes,
                                    NodeMap groupTops,
                                    NodeMap groupBottoms,
                                    NodeMap boundLayers) {
        Node2 topNode = null;
        Node2 bottomNode = null;
        int minLayer = Integer.MAX_VALUE;
        // Starting at -1 means any level of 0 or more replaces it. Children at layers 4, 2 and 6
        // move the top from 4 to 2 and the bottom from 4 to 6.
        int maxLayer = -1;

        for (NodeCursor nc = groupTracker.childNodes(groupNode).nodeCursor(); nc.ok(); nc.next()) {
            Node2 child = nc.node();
            Node2 childTop;
            Node2 childBottom;
            int childMinLayer;
            int childMaxLayer;
            if (groupTracker.isGroup(child)) {
                // Nested groups are finished before their bounds are read on the next lines.
                computeGroupBounds(graph, child, groupTracker, routes, groupTops, groupBottoms, boundLayers);
                childTop = (Node2) groupTops.get(child);
                childBottom = (Node2) groupBottoms.get(child);
                childMinLayer = boundLayers.getInt(childTop);
                childMaxLayer = boundLayers.getInt(childBottom);
            } else {
                childBottom = child;
                childTop = child;
                childMinLayer = childMaxLayer = routes.infoOf(child).level();
            }

            if (childMaxLayer > maxLayer) {
                bottomNode = childBottom;
                maxLayer = childMaxLayer;
            }
            if (childMinLayer < minLayer) {
                topNode = childTop;
                minLayer = childMinLayer;
            }
        }

        // Only real groups get entries. The null top level just drives the recursion.
        if (groupNode != null) {
            groupTops.set(groupNode, topNode);
            groupBottoms.set(groupNode, bottomNode);
            boundLayers.setInt(topNode, minLayer);
            boundLayers.setInt(bottomNode, maxLayer);
        }
    }

    /** Layer of the node, for group nodes the layer of the first non-group descendant; -1 if unknown. */
    private int getLayerOf(Node2 v, Grouping groupTracker, RouteData routes) {
        Node2 representative = v;
        if (groupTracker != null && groupTracker.isGroup(v)) {
            // Uses the first non-group node in groupNodes order. If there is none, the group
            // itself is looked up.
            for (NodeCursor nc = groupTracker.groupNodes(v).nodeCursor(); nc.ok(); nc.next()) {
                Node2 descendant = nc.node();
                if (!groupTracker.isGroup(descendant)) {
                    representative = descendant;
                    break;
                }
            }
        }
        NodeInfo data = routes.infoOf(representative);
        if (data != null) {
            return data.level();
        }
        return -1;
    }

    /**
     * Returns null without a partition grid. Otherwise it creates rowCount - 1 separators, chains
     * each to the previous one, and places every node that has a cell between the separator before
     * its first row and the separator after its last row. The caller removes the separators after
     * solving. With 3 rows there are 2 separators, and a node confined to row 1 lies below
     * separator 0 and above separator 1.
     */
    private Node2[] createRowSeparators(LayoutGraph graph,
                                    NodeMap groupTops,
                                    NodeMap groupBottoms,
                                    ChangeLog changeLog) {
        PartitionGrid grid = PartitionGrid.of(graph);
        if (grid == null) {
            return null;
        }

        Grouping groupTracker = new Grouping(graph);
        Node2[] nodes = graph.nodeArray();
        int rowCount = grid.getVertical().size();

        // one separator node between each pair of consecutive rows
        Node2[] rowNodes = new Node2[rowCount - 1];
        for (int i = 0; i < rowNodes.length; ++i) {
            rowNodes[i] = graph.createNode();
            if (i > 0) {
                changeLog.chainBelow(rowNodes[i - 1], rowNodes[i]);
            }
        }

        DataProvider cellIds = graph.getDataProvider(PartitionGrid.KEY);
        for (int i = 0; i < nodes.length; ++i) {
            Node2 v = nodes[i];
            // Nodes without a cell id get no row constraint.
            PairBundle cellId = (PairBundle) cellIds.get(v);
            if (cellId != null) {
                RowSpan span = RowSpan.of(v, graph);
                // Nodes that start in row 0 need no separator above them.
                if (span.getMinRow() > 0) {
                    // Group nodes use their groupTops entry for the upper bound and
                    // their groupBottoms entry for the lower bound.
                    changeLog.placeAbove(groupTracker.isGroup(v) ? groupTops.get(v) : v, rowNodes[span.getMinRow() - 1], 1);
                }
                // Nodes that end in the last row need no separator below them.
                if (span.getMaxRow() < rowCount - 1) {
                    changeLog.placeBelow(groupTracker.isGroup(v) ? groupBottoms.get(v) : v, rowNodes[span.getMaxRow()], 1);
                }
            }
        }

        groupTracker.dispose();
        return rowNodes;
    }

    /**
     * Turns user layer constraints into ChangeLog entries. Group nodes are represented by their
     * top or bottom bound. Types 0, -1, 1, 2 and -2 are handled, and any other value is ignored. A
     * constraint is only recorded when the current layering already satisfies it. layerCount is
     * the layer count from before compaction.
     */
    private void applyConstraints(LayoutGraph graph,
                                  NodeMap groupTops,
                                  NodeMap groupBottoms,
                                  ChangeLog changeLog,
                                  RouteData routes,
                                  int layerCount) {
        DataProvider constraintHolder = graph.getDataProvider(ConstraintSettings.CONSTRAINTS_KEY);
        if (constraintHolder == null) {
            return;
        }
        DataProvider constraints = (DataProvider) constraintHolder.get(graph);
        if (constraints == null) {
            return;
        }

        // Constraints are keyed by original objects, so origin is used to translate between those
        // objects and this graph's nodes.
        DataProvider origin = graph.getDataProvider(Layouter.ORIGIN_KEY);

        // map the original node objects to the nodes of this graph
        HashMap<Object, Node2> originToNode = new HashMap<>();
        if (origin != null) {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node2 v = nc.node();
                // With an origin provider present, nodes whose origin is null are keyed by
                // themselves.
                originToNode.put(origin.get(v) != null ? origin.get(v) : v, v);
            }
        } else {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                Node2 v = nc.node();
                originToNode.put(v, v);
            }
        }

        Grouping groupTracker = new Grouping(graph);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 v = nc.node();
            // The lookup uses the same key rule as the map above.
            ObjectList list = (ObjectList) constraints.get(origin != null && origin.get(v) != null ? origin.get(v) : v);
            if (list == null) {
                continue;
            }

            int layer = getLayerOf(v, groupTracker, routes);
            for (ItemCursor lc = list.cursor(); lc.ok(); lc.next()) {
                Object o = lc.current();
                if (!(o instanceof LayerConstraint)) {
                    continue;
                }

                LayerConstraint constraint = (LayerConstraint) o;
                Node2 reference = originToNode.get(constraint.getReference());
                byte type = constraint.getType();
                if (type == 0) {
                    // same layer
                    if (layer != getLayerOf(reference, groupTracker, routes)) {
                        continue;
                    }
                    if (groupTracker.isGroup(v) && groupTracker.isGroup(reference)) {
                        Node2 vTop = (Node2) groupTops.get(v);
                        Node2 referenceTop = (Node2) groupTops.get(reference);
                        if (vTop != null && referenceTop != null) {
                            changeLog.placeInSameLayer(referenceTop, vTop);
                        }
                    } else if (groupTracker.isGroup(v)) {
                        Node2 vTop = (Node2) groupTops.get(v);
                        if (vTop != null) {
                            changeLog.placeInSameLayer(reference, vTop);
                        }
                    } else if (groupTracker.isGroup(reference)) {
                        Node2 referenceTop = (Node2) groupTops.get(reference);
                        if (referenceTop != null) {
                            changeLog.placeInSameLayer(referenceTop, v);
                        }
                    } else {
                        changeLog.placeInSameLayer(reference, v);
                    }
                } else if (type == -1) {
                    // above the reference
                    int referenceLayer = getLayerOf(reference, groupTracker, routes);
                    // Skipped when v is currently below the reference. The minimum is clamped to
                    // the current gap: with minDistance 3, v at 2 and the reference at 4, min
                    // becomes 2.
                    if (referenceLayer < layer) {
                        continue;
                    }
                    // v's bottom, or v itself, is placed above the reference's top, or the
                    // reference itself.
                    int min = Math.min(constraint.getMinDistance(), referenceLayer - layer);
                    if (groupTracker.isGroup(v) && groupTracker.isGroup(reference)) {
                        Node2 vBottom = (Node2) groupBottoms.get(v);
                        Node2 referenceTop = (Node2) groupTops.get(reference);
                        if (vBottom != null && referenceTop != null) {
                            changeLog.placeAboveWeighted(referenceTop, vBottom, min, constraint.getWeight());
                        }
                    } else if (groupTracker.isGroup(v)) {
                        Node2 vBottom = (Node2) groupBottoms.get(v);
                        if (vBottom != null) {
                            changeLog.placeAboveWeighted(reference, vBottom, min, constraint.getWeight());
                        }
                    } else if (groupTracker.isGroup(reference)) {
                        Node2 referenceTop = (Node2) groupTops.get(reference);
                        if (referenceTop != null) {
                            changeLog.placeAboveWeighted(referenceTop, v, min, constraint.getWeight());
                        }
                    } else {
                        changeLog.placeAboveWeighted(reference, v, min, constraint.getWeight());
                    }
                } else if (type == 1) {
                    // below the reference
                    int referenceLayer = getLayerOf(reference, groupTracker, routes);
                    // Skipped when v is currently above the reference. With minDistance 1, v at 5
                    // and the reference at 5, min becomes 0.
                    if (referenceLayer > layer) {
                        continue;
                    }
                    // v's top, or v itself, is placed below the reference's bottom, or the
                    // reference itself.
                    int min = Math.min(constraint.getMinDistance(), layer - referenceLayer);
                    if (groupTracker.isGroup(v) && groupTracker.isGroup(reference)) {
                        Node2 vTop = (Node2) groupTops.get(v);
                        Node2 referenceBottom = (Node2) groupBottoms.get(reference);
                        if (vTop != null && referenceBottom != null) {
                            changeLog.placeBelowWeighted(referenceBottom, vTop, min, constraint.getWeight());
                        }
                    } else if (groupTracker.isGroup(v)) {
                        Node2 vTop = (Node2) groupTops.get(v);
                        if (vTop != null) {
                            changeLog.placeBelowWeighted(reference, vTop, min, constraint.getWeight());
                        }
                    } else if (groupTracker.isGroup(reference)) {
                        Node2 referenceBottom = (Node2) groupBottoms.get(reference);
                        if (referenceBottom != null) {
                            changeLog.placeBelowWeighted(referenceBottom, v, min, constraint.getWeight());
                        }
                    } else {
                        changeLog.placeBelowWeighted(reference, v, min, constraint.getWeight());
                    }
                } else if (type == 2) {
                    // top layer
                    if (layer != 0 || groupTracker.parentGroup(v) != null) {
                        continue;
                    }
                    if (groupTracker.isGroup(v)) {
                        changeLog.placeAtTop((Node2) groupTops.get(v));
                    } else {
                        changeLog.placeAtTop(v);
                    }
                } else if (type == -2 && layer == layerCount - 1 && groupTracker.parentGroup(v) == null) {
                    // bottom layer
                    if (groupTracker.isGroup(v)) {
                        changeLog.placeAtBottom((Node2) groupBottoms.get(v));
                    } else {
                        changeLog.placeAtBottom(v);
                    }
                }
            }
        }

        groupTracker.dispose();
    }

    /**
     * For each edge between two non-group nodes that both have route info, keeps the current layer
     * order: at least one layer apart when the layers differ, tied when they are equal. An edge
     * inside one group counts only if that group and its ancestors do not keep layers, and a
     * downward one gets weight 100 * edgeCount, such as 2000 for 20 edges. A cross-group edge
     * counts unless both parents keep layers.
     */
    protected void sequenceEdges(LayoutGraph graph,
                                 ChangeLog changeLog,
                                 RouteData routes) {
        Grouping groupTracker = new Grouping(graph);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            Node2 source = e.source();
            Node2 target = e.target();
            NodeInfo sourceData = routes.infoOf(source);
            NodeInfo targetData = routes.infoOf(target);
            if (sourceData == null || targetData == null
                    || groupTracker.isGroup(source) || groupTracker.isGroup(target)) {
                continue;
            }

            int sourceLayer = sourceData.level();
            int targetLayer = targetData.level();
            Node2 sourceParent = groupTracker.parentGroup(source);
            Node2 targetParent = groupTracker.parentGroup(target);
            Object sourceKey = layerMap.get(source);
            Object targetKey = layerMap.get(target);
            // Edges between two nodes of the same keep-layer parent get nothing here, because
            // compactGroup already ties their layers.
            if (sourceParent == targetParent && !isKeepLayer(sourceParent, graph, groupTracker)) {
                if (sourceLayer < targetLayer) {
                    changeLog.placeBelowWeighted(sourceKey, targetKey, 1, 100 * graph.edgeCount());
                } else if (targetLayer < sourceLayer) {
                    changeLog.placeBelow(targetKey, sourceKey, 1);
                } else {
                    changeLog.placeInSameLayer(sourceKey, targetKey);
                }
            } else if (sourceParent != targetParent
                    && (!isKeepLayer(sourceParent, graph, groupTracker) || !isKeepLayer(targetParent, graph, groupTracker))) {
                if (sourceLayer < targetLayer) {
                    changeLog.placeBelow(sourceKey, targetKey, 1);
                } else if (targetLayer < sourceLayer) {
                    changeLog.placeBelow(targetKey, sourceKey, 1);
                } else {
                    changeLog.placeInSameLayer(sourceKey, targetKey);
                }
            }
        }
        groupTracker.dispose();
    }

    /**
     * True when the group or any ancestor is flagged. The walk follows parentGroup up to null,
     * where the graph-level flag decides. If only the graph is flagged, every group answers true.
     * With no provider at all, every query answers false.
     */
    private boolean isKeepLayer(Node2 groupNode,
                                Graph subGraph,
                                Grouping groupTracker) {
        if (this.keepLayers == null) {
            return false;
        } else if (groupNode == null) {
            return this.keepLayers.getBool(subGraph);
        } else {
            return this.keepLayers.getBool(groupNode) || this.isKeepLayer(groupTracker.parentGroup(groupNode), subGraph, groupTracker);
        }
    }
}
