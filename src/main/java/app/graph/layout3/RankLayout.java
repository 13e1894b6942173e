/*
 * Assigns each node of a layout graph to a numbered rank (layer) and returns the number of layers
 * used. Group nodes are hidden first, and a temporary root is linked to every node without
 * predecessors. Each node then gets an initial rank, either from a dependency-driven topological
 * order, a longest-path ranker, or a sequential order. Nodes are then moved toward earlier ranks,
 * and sometimes later ones, while the target rank stays under the depth threshold of nodes,
 * crossing edges and group spans. Finally the root is removed, ranks shift down by one and hidden
 * nodes are restored; the primary, depth and stopped fields steer each run.
 */
package app.graph.layout3;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.DataAcceptor;
import app.base.NodeMap;
import app.base.ListCell;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.LayoutGraph;
import app.labels.PortConstraintKeys;
import app.graph.layout4.EdgeGroup;
import app.graph.layout3.layout4.GroupingSupport;
import app.graph.layout3.layout4.RankSource;
import app.graph.layout3.layout4.Renderer;
import app.graph.layout4.RouteData;
import app.paths.Cycles;
import app.paths.GraphCopies;
import app.paths.GraphPartitions;
import app.paths.Ordering;
import app.paths.SpanningPaths;
import app.table.Decryptor;
import app.util.Maps;
import app.util.GraphHider;
import app.util.Comparators;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The public entry points are computeLayout and render; the setters change the behaviour of later
 * computeLayout calls.
 */
public class RankLayout implements LayoutStep, RankSource {

    /**
     * True runs assignRanks once; false runs computeBestLayout, which repeats computeLayoutPass
     * until the layer count stops dropping.
     */
    private boolean primary = true;
    /**
     * Crowding threshold: a rank whose count of nodes, passing edges and group spans reaches this
     * value can stop a node from moving into it.
     */
    int depth = 5;
    private static final long KEY = Decryptor.create(5274458159662287373L, -3845907890273039230L, null).derive(57519415380642L);

    public boolean getPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Results go into levels as 0-based ranks with empty ranks closed, and the layer count is
     * returned; treeEdges is read only by the longest-path branch.
     */
    private int assignRanks(LayoutGraph graph, NodeMap levels, EdgeList treeEdges) {
        long key = KEY ^ 0x7c633203c677L;
        // Assign ranks.
        int layers = 0;
        // Remove group nodes.
        GraphHider hider = new GraphHider(graph);
        // The graph must supply a "groupingSupport" provider whose value for the graph is a
        // GroupingSupport; the cast and isGroup calls depend on it.
        GroupingSupport groupingSupport = (GroupingSupport)graph.dataProvider("groupingSupport").get(graph);
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (groupingSupport.isGroup(node)) {
                // Group nodes stay hidden while ranks are assigned, so only ordinary nodes get
                // ranks. hider.unhideAll() brings them back before the method returns.
                hider.hideNode(node);
            }
        }

        // Create a dummy root and connect it to every node without predecessors.
        Node2 root = graph.createNode();
        // The root exists before this loop runs, so the node != root test keeps it from linking to
        // itself; afterwards the root is the only node with no in-edges.
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (node != root && node.inDegree() == 0) {
                graph.createEdge(root, node);
            }
        }

        // With stopped false, assignOrder gives every node a distinct level 0, 1, 2 and so on in a
        // topological order, and the root, being the only source, takes level 0.
        if (!stopped) {
            // Assign levels.
            assignOrder(graph, levels, root);
            // assignOrder uses levels 0 to nodeCount-1, so nodeCount+1 sizes the per-rank counters
            // below with room to spare.
            layers = graph.nodeCount() + 1;
        } else {
            LongestPathRanker ranker = new LongestPathRanker();
            // The root is given a location before the longest-path ranker runs, and its returned
            // layer count sizes the counters.
            graph.setLocation(root, 0.0, -Double.MAX_VALUE);
            layers = ranker.assignRanks(graph, levels, treeEdges);
        }

        // highest level among each node and its successors
        NodeMap ranks = Maps.newIntNodeMap(new int[graph.nodeCount()]);
        // For each node this stores the largest level among the node and its direct successors.
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            propagateRank(ranks, nc.node(), levels);
        }

        // compute subtree sizes
        NodeMap subTreeSize = Maps.newIntNodeMap(new int[graph.nodeCount()]);
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            // Subtree size is the number of nodes reached by growing forward from the node with no
            // limit; it feeds the sort order below.
            subTreeSize.setInt(node, GraphPartitions.growForward(graph, new NodeList(node), Integer.MAX_VALUE).size());
        }

        // Now we've initially created a left-compact layout. Now backtrack and push nodes up higher, if
        // possible
        LayerSubtreeComparator comparator = new LayerSubtreeComparator(this, levels, subTreeSize);
        // Nodes are handled one at a time in comparator order; each node's move sees the ranks
        // left by earlier moves.
        NodeList nl = new NodeList(graph.nodeArray());
        nl.sort(comparator);
        DataProvider sourceGroupDP = graph.dataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
        DataProvider targetGroupDP = graph.dataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);

        while (!nl.isEmpty()) {
            Node2 node = nl.removeFirst();
            int rank = levels.getInt(node);

            // Counters are rebuilt for every node because earlier moves change them; the cost is
            // one full scan of nodes, edges and groups per node.
            int[] incidentEdges = new int[layers];
            for (NodeCursor nc = graph.nodes();
                 nc.valid(); nc.next()) {
                incidentEdges[levels.getInt(nc.node())] += 1;
            }
            for (EdgeCursor ec = graph.edges();
                 ec.valid(); ec.next()) {
                Edge edge = ec.edge();
                // Edges from the root carry no real span and are left out of the crowding count.
                if (edge.source() == root) continue;
                // Ignore edges inside a group.
                if (sourceGroupDP != null && targetGroupDP != null &&
                    (sourceGroupDP.get(edge) == targetGroupDP.get(edge) || (sourceGroupDP.get(edge) != null && sourceGroupDP.get(edge).equals(targetGroupDP.get(edge))))) {
                    continue;
                }
                // An edge adds one to each rank strictly between its ends; an edge from rank 2 to
                // rank 5 adds to ranks 3 and 4, and edges between adjacent or equal ranks add
                // nothing.
                for (int i = Math.min(levels.getInt(edge.source()), levels.getInt(edge.target())) + 1;
                     i <= Math.max(levels.getInt(edge.source()), levels.getInt(edge.target())) - 1;
                     ++i) {
                    incidentEdges[i] += 1;
                }
            }
            // Count the ranks spanned by each group.
            Map groups = new HashMap();
            splitGroupsInto(graph, levels, groups);
            // Each group adds one to every rank in its span, which splitGroupsInto builds from the
            // edges inside the group.
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                int[] interval = (int[])entry.getValue();
                for (int i = interval[0];
                     i <= interval[1]; ++i) {
                    ++incidentEdges[i];
                }
            }

            // want to bound our new positions below the source nodes
            int max = getDepth();
            // Baseline is the highest level among the node's predecessors (-1 without any), so a
            // node never moves to or past a predecessor's rank.
            int baseline = -1;
            for (Edge edge = node.firstInEdge();
                 edge != null; edge = edge.nextIn()) {
                baseline = Math.max(levels.getInt(edge.source()), baseline);
            }

            // Move up while the ranks aren't too crowded.
            for (int i = rank - 1;
                 i > baseline; --i) {
                // The loop stops only when rank i already has at least max entries and
                // isForcedAbove holds; otherwise the node keeps moving, one rank per step, toward
                // baseline+1.
                if (incidentEdges[i] >= max && (incidentEdges[i] < max || isForcedAbove(node, levels, root))) {
                    break;
                }
                levels.setInt(node, i);
            }
        }

        // After the upward pass, compactLayers pushes nodes back toward their successors under the
        // same crowding rule.
        compactLayers(graph, levels, layers, root);

        int layer = 0;
        if (root != null) {
            graph.removeNode(root);
            for (NodeCursor nc = graph.nodes();
                 nc.valid(); nc.next()) {
                Node2 node = nc.node();
                // Every remaining level drops by one, matching the removed root having held the
                // first level.
                levels.setInt(node, levels.getInt(node) - 1);
            }
        }

        // Count layers.
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            // assignPositions reads and writes the same map; it sorts the nodes first and reads
            // each rank before overwriting it, so the in-place update holds.
            layer = Math.max(layer, levels.getInt(nc.node()));
        }

        // Assign positions; this closes empty ranks and returns the layer count.
        layer = assignPositions(graph, levels, levels);

        // Show group nodes again.
        hider.unhideAll();
        return layer;
    }

    /**
     * Example: a node at level 3 with successors at levels 5 and 4 stores 5; a node without
     * successors stores its own level.
     */
    private void propagateRank(NodeMap ranks, Node2 node, DataProvider levels) {
        int rank = levels.getInt(node);

        // propagate rank down
        for (Edge edge = node.firstOutEdge();
             edge != null; edge = edge.nextOut()) {
            rank = Math.max(rank, levels.getInt(edge.target()));
        }
        ranks.setInt(node, rank);
    }

    /**
     * True when the node has one predecessor and that predecessor is the root, or when more than
     * one child of that predecessor (the node included) sits at the node's rank or deeper.
     */
    private boolean isForcedAbove(Node2 node, NodeMap ranks, Node2 root) {
        if (node.inDegree() != 1) return false;
        Node2 parent = node.firstInEdge().source();
        if (parent == root) return true;
        int rank = ranks.getInt(node);
        int bigKids = 0;

        for (Edge edge = parent.firstOutEdge();
             edge != null; edge = edge.nextOut()) {
            if (ranks.getInt(edge.target()) >= rank) ++bigKids;
        }
        return bigKids > 1;
    }

    /**
     * Mirror of isForcedAbove along out-edges: one successor that is the root, or more than one
     * predecessor of that successor at or above the node's rank.
     */
    private boolean isForcedBelow(Node2 node, NodeMap levels, Node2 root) {
        if (node.outDegree() != 1) return false;
        Node2 successor = node.firstOutEdge().target();
        if (successor == root) return true;
        int rank = levels.getInt(node);
        int bigKids = 0;

        for (Edge edge = successor.firstInEdge();
             edge != null; edge = edge.nextIn()) {
            if (levels.getInt(edge.source()) <= rank) ++bigKids;
        }
        return bigKids > 1;
    }

    /**
     * When true, assignRanks uses LongestPathRanker instead of assignOrder; computeLayoutPass does
     * not read it.
     */
    boolean stopped = false;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Chain edges are found before anything is removed, and the spanning forest is built while
     * they are still present.
     */
    private void splitGroups(LayoutGraph graph, GraphHider hider) {
        DataProvider spDP = graph.dataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);

        // Find chain edges and remember them.
        EdgeList chainEdges = GraphPartitions.chainEdges(graph);

        // Count group nodes.
        Map groupCounts = new HashMap();
        // Counts how many nodes share each group id read from the source-group provider; nodes
        // with a null id are skipped.
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (spDP != null) {
                Object group = spDP.get(node);
                if (group == null) continue;
                Integer count = (Integer)groupCounts.get(group);
                if (count != null) {
                    count = new Integer(count.intValue() + 1);
                } else {
                    count = new Integer(1);
                }
                groupCounts.put(group, count);
            }
        }

        // Weight the out-edges of grouped nodes by the size of their group.
        DataMap lenDP = Maps.createDataMap();
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (spDP != null) {
                Object group = spDP.get(node);
                if (group != null) {
                    Integer count = (Integer)groupCounts.get(group);
                    for (EdgeCursor ec = node.outEdges();
                         ec.valid(); ec.next()) {
                        Edge edge = ec.edge();
                        if (count != null) {
                            // Each out-edge of a grouped node weighs 1 divided by its group's
                            // size; a group of 4 nodes gives 0.25, so larger groups offer cheaper
                            // edges to the spanning forest.
                            lenDP.setDouble(edge, 1.0 / count.doubleValue());
                        } else {
                            lenDP.setDouble(edge, 1.0);
                        }
                    }
                }
            }
        }
        EdgeList treeEdges = SpanningPaths.minimumSpanningForest(graph, lenDP);

        // Remove chain edges.
        while (!chainEdges.isEmpty()) {
            // Chain edges are removed from the graph outright, not hidden, so unhideAll later does
            // not bring them back.
            graph.removeEdge(chainEdges.removeFirst());
        }

        // Keep only tree edges that have a reverse edge.
        for (EdgeCursor ec = treeEdges.cursor();
             ec.valid(); ec.next()) {
            Edge edge = ec.edge();
            // Removing through the cursor lets the loop continue over the same list while it
            // shrinks.
            if (edge.reverse() == null) {
                treeEdges.removeAt(ec);
            }
        }
        // Every edge still in the graph that is not a kept tree edge is hidden through the
        // caller's hider.
        EdgeList splitEdges = new EdgeList(graph.edges());
        splitEdges.removeAll(treeEdges);

        // Hide split edges.
        hider.hideEdges(splitEdges);
    }

    /**
     * Fills groups with one {first, last} rank interval per group id, covering the ranks strictly
     * between the ends of that group's internal edges.
     */
    private void splitGroupsInto(Graph graph, DataProvider levels, Map groups) {
        DataProvider sourceGroupDP = graph.dataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
        DataProvider targetGroupDP = graph.dataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);

        for (EdgeCursor ec = graph.edges();
             ec.valid(); ec.next()) {
            Edge edge = ec.edge();
            if (sourceGroupDP != null && targetGroupDP != null) {
                // Only edges whose target id is non-null and equal to the source id contribute.
                if (targetGroupDP.get(edge) != null && targetGroupDP.get(edge).equals(sourceGroupDP.get(edge))) {
                    Object group = targetGroupDP.get(edge);
                    int[] interval = (int[])groups.get(group);
                    if (interval == null) {
                        // The interval starts inverted, so it stays empty until an edge widens it.
                        interval = new int[] { Integer.MAX_VALUE, Integer.MIN_VALUE };
                        groups.put(group, interval);
                    }
                    // Edges from 2 to 5 and from 7 to 8 in one group give [3,7]; one edge between
                    // ranks 2 and 3 gives [3,2], which the counting loops treat as empty.
                    interval[0] = Math.min(interval[0], levels.getInt(edge.source()) + 1);
                    interval[0] = Math.min(interval[0], levels.getInt(edge.target()) + 1);
                    interval[1] = Math.max(interval[1], levels.getInt(edge.source()) - 1);
                    interval[1] = Math.max(interval[1], levels.getInt(edge.target()) - 1);
                }
            }
        }
    }

    /**
     * Levels are computed on GraphCopies.copy(graph), so the entries are keyed by the nodes that
     * copy yields.
     */
    private static void computeLevels(Graph graph, NodeMap levels) {
        normalizeLevels(GraphCopies.copy(graph), levels);
    }

    /**
     * Returns 1 plus the values returned for each successor; a node with two leaf children gets 3.
     */
    private static int assignLevel(Node2 node, NodeMap levels) {
        int level = 1;
        for (Edge edge = node.firstOutEdge();
             edge != null; edge = edge.nextOut()) {
            level += assignLevel(edge.target(), levels);
        }
        levels.setInt(node, level);
        return level;
    }

    /**
     * The copy gets cycles removed so the counting below works on the acyclic version without
     * changing the graph passed in.
     */
    private static void normalizeLevels(Graph graph, final NodeMap levels) {
        // Create a copy.
        Graph copy = new Graph();
        NodeMap copyNode = graph.createNodeMap();
        NodeMap originalNode = copy.createNodeMap();
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            Node2 nodeCopy = copy.createNode();
            copyNode.set(node, nodeCopy);
            originalNode.set(nodeCopy, node);
        }
        for (EdgeCursor ec = graph.edges();
             ec.valid(); ec.next()) {
            Edge edge = ec.edge();
            copy.createEdge((Node2)copyNode.get(edge.source()), (Node2)copyNode.get(edge.target()));
        }
        Cycles.removeCycles(copy);
        // For each node, count its successors plus the distinct predecessors not already counted.
        NodeMap stamps = copy.createNodeMap();
        for (NodeCursor nc = copy.nodes();
             nc.valid(); nc.next()) {
            stamps.setInt(nc.node(), -1);
        }
        for (NodeCursor nc = copy.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            // A stamp equal to the node's index marks a neighbour as already counted for that
            // node; starting every stamp at -1 keeps index 0 distinct.
            int stamp = node.index();
            int size = node.outDegree();
            for (Edge edge = node.firstOutEdge();
                 edge != null; edge = edge.nextOut()) {
                // Successors are stamped first, so a predecessor that is also a successor is not
                // counted twice.
                stamps.setInt(edge.target(), node.index());
            }
            for (Edge edge = node.firstOutEdge();
                 edge != null; edge = edge.nextOut()) {
                for (Edge edge2 = node.firstInEdge();
                     edge2 != null; edge2 = edge2.nextIn()) {
                    Node2 sibling = edge2.source();
                    // The predecessor scan runs inside the out-edge loop, so a node without
                    // out-edges ends with size 0 even if it has predecessors.
                    if (stamps.getInt(sibling) == stamp) continue;
                    stamps.setInt(sibling, stamp);
                    ++size;
                }
            }
            // Example: a node with successors A and B and predecessors B and C gets 2 + 1 = 3,
            // since B is already stamped.
            levels.setInt(originalNode.get(node), size);
        }
    }

    /**
     * The returned count is the score assignOrder minimizes; the placed array is indexed by node
     * index and is only read here.
     */
    int countDependents(Graph graph, Node2 pendingNode, boolean[] placed) {
        int dependentCount = 0;
        // mark the subtrees of pendingNode and its unplaced siblings.
        boolean[] dependencies = new boolean[graph.nodeCount()];
        // The pending node and its unplaced siblings are handled together, so choosing one of them
        // charges for the whole group.
        NodeList siblings = collectSiblings(graph, pendingNode, placed);
        for (NodeCursor nc = siblings.cursor();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            dependentCount += markSubtree(node, dependencies);
        }
        // placed nodes count as marked too.
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            // Placed nodes are marked after the subtree counting, so they never add to the subtree
            // part of the count.
            if (!placed[node.index()]) continue;
            dependencies[node.index()] = true;
        }

        // now count the ancestors of the marked nodes.
        boolean[] whiteList = new boolean[graph.nodeCount()];
        for (int i = 0; i < dependencies.length; ++i) {
            whiteList[i] = placed[i] || dependencies[i];
        }
        boolean[] blackList = new boolean[graph.nodeCount()];

        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (!dependencies[node.index()]) continue;

            // markAncestors counts its starting node when it is not yet in blackList, so each
            // marked node, placed ones included, adds one, plus each unmarked ancestor it reaches
            // the first time.
            dependentCount += markAncestors(node, whiteList, blackList);
            for (int i = 0; i < blackList.length; ++i) {
                whiteList[i] = whiteList[i] || blackList[i];
            }
        }
        return dependentCount;
    }

    /**
     * Siblings are found only when the node has exactly one in-edge and a source-group provider
     * exists; group ids are compared by reference, so a null id matches other null ids.
     */
    private NodeList collectSiblings(Graph graph, Node2 pendingNode, boolean[] placed) {
        NodeList result = new NodeList(pendingNode);
        DataProvider sourceGroupDP = graph.dataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
        // siblings are the unplaced targets of the parent's other edges with the same source group.
        // only single-parent nodes are considered.
        if (sourceGroupDP != null && pendingNode.inDegree() == 1) {
            Edge parentEdge = pendingNode.firstInEdge();
            Object group = sourceGroupDP.get(parentEdge);
            Node2 parent = parentEdge.source();

            for (Edge edge = parent.firstOutEdge();
                 edge != null; edge = edge.nextOut()) {
                if (edge == parentEdge) continue;
                if (sourceGroupDP.get(edge) == group) {
                    if (!placed[edge.target().index()]) {
                        result.add(edge.target());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Depth-first marking that returns how many nodes it newly marked; already marked children are
     * not entered, which also stops it on cycles.
     */
    private int markSubtree(Node2 node, boolean[] dependencies) {
        int rval = 0;
        if (!dependencies[node.index()]) {
            ++rval;
            dependencies[node.index()] = true;
        }
        for (Edge edge = node.firstOutEdge();
             edge != null; edge = edge.nextOut()) {
            Node2 child = edge.target();
            if (dependencies[child.index()]) continue;
            rval += markSubtree(child, dependencies);
        }
        return rval;
    }

    /**
     * Walks in-edges upward, returning how many nodes it added to blackList; nodes in whiteList or
     * already in blackList stop the walk.
     */
    private int markAncestors(Node2 node, boolean[] whiteList, boolean[] blackList) {
        int rval = 0;
        if (!blackList[node.index()]) {
            ++rval;
            blackList[node.index()] = true;
        }
        for (Edge edge = node.firstInEdge();
             edge != null; edge = edge.nextIn()) {
            Node2 parent = edge.source();
            if (whiteList[parent.index()] || blackList[parent.index()]) continue;
            rval += markAncestors(parent, whiteList, blackList);
        }
        return rval;
    }

    /**
     * A Kahn-style topological order: a node becomes a candidate once all its predecessors are
     * placed, and each chosen node gets the next level number.
     */
    private void assignOrder(Graph graph, NodeMap levels, Node2 root) {
        int[] inDegree = new int[graph.nodeCount()];
        NodeList stack = new NodeList();
        boolean[] placed = new boolean[graph.nodeCount()];
        int max = 0;
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            inDegree[node.index()] = node.inDegree();
            // The stack starts with every source; after assignRanks adds its root, that is only
            // the root.
            if (node.inDegree() == 0) stack.add(node);
        }
        while (!stack.isEmpty()) {
            // choose the candidate with the fewest dependents.
            ListCell candidate = null;
            int minDependency = Integer.MAX_VALUE;
            for (ListCell lc = stack.head();
                 lc != null; lc = lc.next()) {
                Node2 node = (Node2)lc.value();
                // Each candidate is scored anew on every round because the placed set changes
                // after each choice.
                int dependency = countDependents(graph, node, placed);
                // prefer nodes that lead to the target of an edge leaving the placed nodes.
                if (wouldCross(graph, node, placed, root)) {
                    // Subtracting the node count gives candidates that would complete a pending
                    // edge a strong advantage in the comparison below.
                    dependency -= graph.nodeCount();
                }
                // The strict comparison keeps the earliest candidate in the stack on ties.
                if (dependency < minDependency) {
                    minDependency = dependency;
                    candidate = lc;
                }
            }
            Node2 node = (Node2)candidate.value();
            stack.removeCell(candidate);

            // Nodes on a cycle never reach in-degree zero, never enter the stack and get no level
            // from this loop.
            for (Edge edge = node.firstOutEdge();
                 edge != null; edge = edge.nextOut()) {
                --inDegree[edge.target().index()];
                if (inDegree[edge.target().index()] == 0) stack.add(edge.target());
            }
            placed[node.index()] = true;
            // Levels are distinct and consecutive, so two nodes placed here never share a rank.
            levels.setInt(node, max++);
        }
    }

    // Whether pendingNode is the target, or an unplaced ancestor of the target, of an unplaced
    // edge leaving a placed node (edges from the root excluded).
    private boolean wouldCross(Graph graph, Node2 pendingNode, boolean[] placed, Node2 root) {
        // The ancestor set is rebuilt for every qualifying edge, so one call can scan the graph
        // once per edge.
        for (EdgeCursor ec = graph.edges();
             ec.valid(); ec.next()) {
            Edge edge = ec.edge();
            if (edge.source() == root) continue;
            if (!placed[edge.source().index()]) continue;
            if (!placed[edge.target().index()]) {
                Node2 ancestor = edge.target();
                // Passing placed as the white list confines the walk to unplaced ancestors, and
                // the edge's target itself is always included.
                boolean[] relatives = new boolean[graph.nodeCount()];
                markAncestors(ancestor, placed, relatives);
                if (relatives[pendingNode.index()]) {
                    return true;
                }
            }
        }
        return false;
    }

    // Move nodes to higher ranks, staying above their target nodes,
    // as long as the ranks in between aren't too crowded.
    private void compactLayers(Graph graph, NodeMap ranks, int layers, Node2 root) {
        // Nodes are processed in PositionComparator order; the per-rank counting matches the
        // upward pass in assignRanks.
        PositionComparator pc = new PositionComparator(this, ranks);
        NodeList nl = new NodeList(graph.nodeArray());
        nl.sort(pc);
        DataProvider sourceGroupDP = graph.dataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
        DataProvider targetGroupDP = graph.dataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);
        while (!nl.isEmpty()) {
            Node2 node = nl.removeFirst();
            int rank = ranks.getInt(node);
            int[] incidentEdges = new int[layers];
            for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                incidentEdges[ranks.getInt(nc.node())] += 1;
            }
            for (EdgeCursor ec = graph.edges();
                 ec.valid(); ec.next()) {
                Edge edge = ec.edge();
                if (edge.source() == root) continue;
                // Ignore edges inside a group.
                if (sourceGroupDP != null && targetGroupDP != null &&
                    (sourceGroupDP.get(edge) == targetGroupDP.get(edge) || (sourceGroupDP.get(edge) != null && sourceGroupDP.get(edge).equals(targetGroupDP.get(edge))))) {
                    continue;
                }
                for (int i = Math.min(ranks.getInt(edge.source()), ranks.getInt(edge.target())) + 1;
                     i <= Math.max(ranks.getInt(edge.source()), ranks.getInt(edge.target())) - 1;
                     ++i) {
                    incidentEdges[i] += 1;
                }
            }

            // Count the ranks spanned by each group.
            Map groups = new HashMap();
            splitGroupsInto(graph, ranks, groups);
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                int[] interval = (int[])entry.getValue();
                for (int i = interval[0];
                     i <= interval[1]; ++i) {
                    incidentEdges[i] += 1;
                }
            }

            int max = getDepth();

            int baseline = Integer.MAX_VALUE;
            for (Edge edge = node.firstOutEdge();
                 edge != null; edge = edge.nextOut()) {
                // Baseline is the smallest rank among the node's successors, so the node stops one
                // rank before its nearest successor.
                baseline = Math.min(ranks.getInt(edge.target()), baseline);
            }
            // nodes without successors stay where they are
            if (baseline >= Integer.MAX_VALUE) continue;

            // Ranks grow downward here: the node moves from rank+1 toward baseline-1.
            for (int i = rank + 1;
                 i < baseline; ++i) {
                // As in the upward pass, movement stops only at a rank already holding at least
                // max entries when isForcedBelow holds.
                if (incidentEdges[i] >= max && (incidentEdges[i] < max || isForcedBelow(node, ranks, root))) {
                    break;
                }
                ranks.setInt(node, i);
            }
        }
    }

    /**
     * Reports whether the given layer already holds at least max nodes.
     */
    private boolean fitsLayer(Graph graph, DataProvider ranks, int layer, int max) {
        int nodesInLayer = 0;
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            if (ranks.getInt(nc.node()) == layer) {
                ++nodesInLayer;
            }
        }
        return nodesInLayer >= max;
    }

    /**
     * Sorts nodes by rank, then subtracts the first rank and every skipped empty rank, so the
     * result is 0-based and gap-free.
     */
    private int assignPositions(Graph graph, DataProvider ranks, DataAcceptor levels) {
        if (graph.isEmpty()) return 0;
        Node2[] nodes = graph.nodeArray();
        Comparators.sort(nodes, Comparators.comparator(ranks));

        int lastLevel = ranks.getInt(nodes[0]);
        int offset = ranks.getInt(nodes[0]); // the first rank plus all skipped empty ranks.
        for (int i = 0; i < nodes.length; ++i) {
            int thisLevel = ranks.getInt(nodes[i]);
            // Example: ranks 2, 2, 5, 6 start with offset 2 and give 0, 0; the gap from 2 to 5
            // adds 2 to the offset, so 5 and 6 become 1 and 2, and 6 - 4 + 1 = 3 layers are
            // returned.
            if (thisLevel - lastLevel > 1) {
                offset += (ranks.getInt(nodes[i]) - lastLevel - 1);
            }
            levels.setInt(nodes[i], thisLevel - offset);
            lastLevel = thisLevel;
        }

        // An empty graph returns 0 early, so nodes[0] is only read when a node exists.
        return lastLevel - offset + 1;
    }

    /**
     * order receives the rank of each node; tel is handed on to the chosen algorithm.
     */
    public int computeLayout(LayoutGraph graph, NodeMap order, EdgeList tel) {
        if (primary) {
            return assignRanks(graph, order, tel);
        } else {
            return computeBestLayout(graph, order, tel);
        }
    }

    /**
     * Example: passes returning 9 and then 7 trigger another pass; if it also returns 7 the loop
     * ends and 7 is returned.
     */
    private int computeBestLayout(LayoutGraph graph, NodeMap order, EdgeList tel) {
        int layers = computeLayoutPass(graph, order, tel, false);
        int betterLayers = computeLayoutPass(graph, order, tel, true);
        // Later passes read the order left by the previous pass, so each run starts from the
        // previous result instead of from scratch.
        while (layers > betterLayers) {
            layers = betterLayers;
            betterLayers = computeLayoutPass(graph, order, tel, true);
        }
        return betterLayers;
    }

    /**
     * With newMethod false the pass starts from a sequential order; with true it starts from the
     * ranks already in order, so it needs a previous pass.
     */
    public int computeLayoutPass(LayoutGraph graph, NodeMap order, EdgeList tel, boolean newMethod) {
        long key = KEY ^ 0x2e1d13bf7a14L;
        int layers = 0;
        // Remove group nodes.
        GraphHider hider = new GraphHider(graph);
        GroupingSupport groupingSupport = (GroupingSupport)graph.dataProvider("groupingSupport").get(graph);
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (groupingSupport.isGroup(node)) {
                hider.hideNode(node);
            }
        }

        // The boolean entries mark the root's edges and are not read again in this method.
        DataMap lenDP = Maps.createDataMap();

        // Create a dummy root and connect it to every node without predecessors.
        Node2 root = graph.createNode();
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            Node2 node = nc.node();
            if (node != root && node.inDegree() == 0) {
                Edge edge = graph.createEdge(root, node);
                lenDP.setBool(edge, true);
            }
        }
        // splitGroups removes chain edges and hides every edge outside the kept tree edges before
        // ranks are computed.
        splitGroups(graph, hider);

        // initialize ranks.
        NodeMap ranks = Maps.newIntNodeMap(new int[graph.nodeCount()]);
        computeLevels(graph, ranks);

        graph.setOrder(null, ranks);
        hider.finish();

        NodeMap maxima = Maps.newIntNodeMap(new int[graph.nodeCount()]);
        if (!newMethod) {
            // Every node, root included, gets a distinct rank 0, 1, 2 and so on, and layers ends
            // as the node count.
            NodeList nl = Ordering.sortedNodes(graph);
            nl.sortNatural();
            for (NodeCursor nc = nl.cursor(); nc.valid(); nc.next()) {
                order.setInt(nc.node(), layers++);
            }
        } else {
            // Setting the root to -1 and adding one to every node puts the root at 0 and undoes
            // the decrement applied at the end of the previous pass.
            order.setInt(root, -1);
            for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                order.setInt(nc.node(), order.getInt(nc.node()) + 1);
                layers = Math.max(layers, order.getInt(nc.node()));
            }
            ++layers;
        }

        {
            for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                propagateRank(maxima, nc.node(), order);
            }

            // ranks from computeLevels only drive the comparator; the moves themselves work on
            // order.
            LayerSuccessorComparator comparator = new LayerSuccessorComparator(this, order, ranks);
            NodeList nl = new NodeList(graph.nodeArray());
            nl.sort(comparator);

            // Now push nodes up higher, if possible
            DataProvider sourceGroupDP = graph.dataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);
            DataProvider targetGroupDP = graph.dataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);
            while (!nl.isEmpty()) {
                Node2 node = nl.removeFirst();
                int rank = order.getInt(node);
                int[] incidentEdges = new int[layers];
                for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                    incidentEdges[order.getInt(nc.node())] += 1;
                }
                for (EdgeCursor ec = graph.edges();
                     ec.valid(); ec.next()) {
                    Edge edge = ec.edge();
                    if (edge.source() == root) continue;
                    // Ignore edges inside a group.
                    if (sourceGroupDP != null && targetGroupDP != null &&
                        (sourceGroupDP.get(edge) == targetGroupDP.get(edge) || (sourceGroupDP.get(edge) != null && sourceGroupDP.get(edge).equals(targetGroupDP.get(edge))))) {
                        continue;
                    }
                    for (int i = Math.min(order.getInt(edge.source()), order.getInt(edge.target())) + 1;
                         i <= Math.max(order.getInt(edge.source()), order.getInt(edge.target())) - 1;
                         ++i) {
                        incidentEdges[i] += 1;
                    }
                }

                // Count the ranks spanned by each group.
                Map groups = new HashMap();
                splitGroupsInto(graph, order, groups);
                for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                    int[] interval = (int[])entry.getValue();
                    for (int i = interval[0];
                         i <= interval[1]; ++i) {
                        incidentEdges[i] += 1;
                    }
                }

                // Move up while staying below the source nodes and the ranks aren't too crowded.
                int max = getDepth();

                // Baseline is the highest rank among the node's predecessors, or -1 without any,
                // so a node never moves to or past a predecessor's rank.
                int baseline = -1;
                for (Edge edge = node.firstInEdge();
                     edge != null; edge = edge.nextIn()) {
                    baseline = Math.max(order.getInt(edge.source()), baseline);
                }

                for (int i = rank - 1;
                     i > baseline; --i) {
                    // The loop stops only where rank i already has at least max entries and
                    // isForcedAbove holds.
                    if (incidentEdges[i] >= max && (incidentEdges[i] < max || isForcedAbove(node, order, root))) {
                        break;
                    }
                    order.setInt(node, i);
                }
            }
        }

        if (root != null) {
            graph.removeNode(root);
            for (NodeCursor nc = graph.nodes();
                 nc.valid(); nc.next()) {
                Node2 node = nc.node();
                // All ranks drop by one, since the root held rank 0 when this pass began.
                order.setInt(node, order.getInt(node) - 1);
            }
        }

        // Show group nodes again.
        hider.unhideAll();

        int layer = 0;
        // Count layers.
        for (NodeCursor nc = graph.nodes();
             nc.valid(); nc.next()) {
            // Unlike assignRanks, empty ranks are not closed here, so the count is the highest
            // rank plus one; a highest rank of 4 gives 5 layers.
            layer = Math.max(layer, order.getInt(nc.node()));
        }
        layer += 1;
        return layer;
    }

    /**
     * A new Renderer is created on each call and given this layout as its rank source.
     */
    public void render(LayoutGraph graph, EdgeGroup group, RouteData positions) {
        new Renderer(this).render(graph, group, positions);
    }
}
