/*
 * Runs the core layouter, then moves edge end points to meet port constraints and per-node
 * candidate sets. If none of the five constraint data providers is registered, only the next
 * layout runs. Otherwise a shared PathContext gathers a CandidateThreshold for each edge end. Each
 * node's edges are visited in the order they cross the node border, and a Track built from that
 * node's candidates computes the thresholds. In selection-only mode, edges crossing group borders
 * are split, a delegate layouter runs, and the parts are merged back before a FallbackLayouter
 * runs. Finally every stored threshold is written to the relative port point, and the context is
 * released.
 */
package app.labels;

import app.geom.EdgeSegment;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.geom.Size;
import app.geom.EdgeSegments;
import app.geom.SegmentCursor;
import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.ListCell;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.ObjectList;
import app.graph.layout.LayoutPipeline;
import app.util.GraphHider;
import app.util.Maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathLayouter extends ChainedStage {

    /**
     * Used only by computeGroupDistance to scale the distance between two group boxes.
     */
    private static final double SQRT_2 = Math.sqrt(2.0D);
    private static final double EPSILON = 0.001D;
    private static final double PREFERRED_SPACING = 50.0D;
    /**
     * Layouter that runs in selection-only mode while unprocessed edges are hidden; if it is null,
     * runDelegate does nothing.
     */
    private Layouter delegate = new LayoutPipeline();
    /**
     * Key under which the PathContext is exposed as a data provider during the delegate run; any
     * provider already registered under it is restored afterwards.
     */
    private Object stateKey = LayoutPipeline.DEFAULT_KEY;
    /**
     * Enables the split, delegate, merge and fallback pass in doLayout; it is off by default.
     */
    private boolean selectionOnly = false;

    public PathLayouter() {
        // Passes a null core layouter to the chained stage.
        this(null);
    }

    public PathLayouter(Layouter coreLayouter) {
        super(coreLayouter);
    }

    /**
     * Determines whether or not this layout stage can perform the layout on the
     * <code>LayoutGraph</code> specified.
     */
    public boolean canLayout(LayoutGraph graph) {
        return canNextLayout(graph);
    }

    /**
     * Runs the core layout and then places the edge end points according to the
     * registered port constraints.
     */
    public void doLayout(LayoutGraph graph) {
        boolean flag = LayoutGraph.flag;
        // Without a candidate context and without any threshold or port-constraint provider there
        // is nothing to place, so only the next layout runs.
        if (graph.getDataProvider(CandidateContext.DP_KEY) == null
                && graph.getDataProvider(CandidateThreshold.SOURCE_DP_KEY) == null
                && graph.getDataProvider(CandidateThreshold.TARGET_DP_KEY) == null
                && graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY) == null
                && graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY) == null) {
            doNextLayout(graph);
            // With LayoutGraph.flag clear, the method returns here and never creates a
            // PathContext.
            if (!flag) {
                return;
            }
        }

        // The context exists before the next layout runs and is released at the end of this
        // method, after all thresholds have been applied.
        PathContext pathContext = new PathContext(graph, null);
        doNextLayout(graph);
        NodeCursor nodeCursor = graph.nodes();

        nodeLoop:
        while (true) {
            EdgeCursor edgeCursor;
            collect:
            {
                if (nodeCursor.ok()) {
                    Node2 current = nodeCursor.node();
                    nodeBody:
                    while (true) {
                        Node2 node = current;
                        // The node's own candidates, if any, seed the Track that hands out
                        // thresholds for all edges at this node.
                        Track track = createTrack(graph.getDataProvider(CandidateContext.DP_KEY), node);
                        // Edges are taken in the order in which they cross the node border, and
                        // thresholds are computed in that order.
                        edgeCursor = sortedEdges(node, graph).edges();
                        if (flag) {
                            break collect;
                        }

                        EdgeCursor nodeEdges = edgeCursor;
                        while (nodeEdges.ok()) {
                            Edge edge = nodeEdges.edge();
                            current = edge.source();
                            if (flag) {
                                continue nodeBody;
                            }

                            // Each edge is reached once from each end node, so the source end is
                            // decided while visiting its source and the target end while visiting
                            // its target.
                            boolean fromSource = current == node;
                            CandidateThreshold candidateThreshold = computeConstraint(edge, graph, track, fromSource, pathContext);

                            if (candidateThreshold != null) {
                                if (fromSource) {
                                    pathContext.setSourceConstraint(edge, candidateThreshold);
                                    if (flag) {
                                        pathContext.setTargetConstraint(edge, candidateThreshold);
                                    }
                                } else {
                                    pathContext.setTargetConstraint(edge, candidateThreshold);
                                }
                            }

                            // A self-loop has node as its source, so the branch above only set its
                            // source end; its target end is computed here from the same Track.
                            if (edge.isSelfLoop()) {
                                CandidateThreshold loopThreshold = computeConstraint(edge, graph, track, false, pathContext);
                                if (loopThreshold != null) {
                                    pathContext.setTargetConstraint(edge, loopThreshold);
                                }
                            }

                            nodeEdges.next();
                            if (flag) {
                                break;
                            }
                        }

                        nodeCursor.next();
                        if (flag) {
                            break;
                        }
                        continue nodeLoop;
                    }
                }

                // Splits edges at group borders, lays out again with only processed edges visible,
                // joins the split parts back together, and then runs a FallbackLayouter before the
                // constraints are applied.
                if (isSelectionOnly()) {
                    resolveSharedEdges(graph, pathContext);
                    runDelegate(graph, pathContext);
                    mergeSplitEdges(graph, pathContext);
                    FallbackLayouter fallbackLayouter = new FallbackLayouter();
                    fallbackLayouter.doLayout(graph);
                    if (flag) {
                        break;
                    }
                }

                // Every edge of the graph, including merged ones, is then checked for stored
                // source and target thresholds.
                edgeCursor = graph.edges();
            }

            EdgeCursor allEdges = edgeCursor;
            while (allEdges.ok()) {
                Edge edge = allEdges.edge();
                CandidateThreshold threshold = pathContext.getSourceConstraint(edge);
                if (flag) {
                    return;
                }

                if (threshold != null) {
                    // A stored threshold is written relative to the edge's own end node, using the
                    // size of that node.
                    applyPortConstraint(edge, edge.source(), threshold, graph, true);
                }

                threshold = pathContext.getTargetConstraint(edge);
                if (threshold != null) {
                    applyPortConstraint(edge, edge.target(), threshold, graph, false);
                }

                allEdges.next();
                if (flag) {
                    break;
                }
            }
            break;
        }

        // Hands the context back only after its thresholds have been read for every edge.
        PathContext.release(pathContext);
    }

    /**
     * For each node that PathContext maps to a group, decides for every incident edge whether it
     * is split at the group border. Self-loops and edges whose end boxes overlap are unmarked.
     * Split ends that are not yet processed are cut where the path meets the group shape, and
     * edges with no such point are unmarked and reset.
     */
    private static void resolveSharedEdges(LayoutGraph graph, PathContext pathContext) {
        boolean flag = LayoutGraph.flag;
        // Iterates over copies of the node and edge lists so that graph changes made by splitEdge
        // do not affect the cursors.
        NodeCursor nodeCursor = new NodeList(graph.nodes()).nodes();

        while (true) {
            boolean proceed = nodeCursor.ok();
            nodeStep:
            while (true) {
                if (proceed) {
                    Node2 node = nodeCursor.node();
                    Node2 group = PathContext.findGroup(pathContext, node, graph);
                    if (group != null) {
                        NodeShape groupShape = graph.getNodeShape(group);
                        EdgeCursor edgeCursor = new EdgeList(node.edges()).edges();

                        do {
                            if (!edgeCursor.ok()) {
                                break;
                            }

                            Edge edge = edgeCursor.edge();
                            proceed = edge.isSelfLoop();
                            if (flag) {
                                continue nodeStep;
                            }

                            edgeStep:
                            {
                                // Overlapping end boxes leave no border segment to split on, so
                                // such edges, like self-loops, are unmarked and skipped.
                                if (proceed || LayoutRect.intersects(graph.getBoundingBox(edge.source()), graph.getBoundingBox(edge.target()))) {
                                    pathContext.unmark(edge);
                                    if (!flag) {
                                        break edgeStep;
                                    }
                                }

                                EdgeSegments path = graph.getPath(edge);

                                if (node.equals(edge.source()) && pathContext.isSourceSplit(edge) && !pathContext.isProcessed(edge)) {
                                    // The source side takes the last point of the path clipped
                                    // between the group shape and the target shape as its split
                                    // point; the target side below takes the first point.
                                    EdgeSegments segments = PathIntersections.intersect(path, groupShape, graph.getNodeShape(edge.target()));
                                    LayoutPoint intersection = segments.pointCount() > 0 ? segments.lastPoint() : null;
                                    // When the path does not meet the group border, the edge is
                                    // unmarked and reset instead of split.
                                    if (intersection == null) {
                                        pathContext.unmark(edge);
                                        pathContext.resetEdge(edge, graph);
                                        if (!flag) {
                                            break edgeStep;
                                        }
                                    }
                                    PathContext.splitEdge(pathContext, edge, node, groupShape, PathContext.snapPoint(pathContext, graph, intersection), graph);
                                    if (!flag) {
                                        break edgeStep;
                                    }
                                }

                                if (edge.target().equals(node) && pathContext.isTargetSplit(edge) && !pathContext.isProcessed(edge)) {
                                    EdgeSegments segments = PathIntersections.intersect(path, graph.getNodeShape(edge.source()), groupShape);
                                    LayoutPoint intersection = segments.pointCount() > 0 ? segments.firstPoint() : null;
                                    if (intersection == null) {
                                        pathContext.unmark(edge);
                                        pathContext.resetEdge(edge, graph);
                                        if (flag) {
                                            PathContext.splitEdge(pathContext, edge, node, groupShape, PathContext.snapPoint(pathContext, graph, intersection), graph);
                                        }
                                    } else {
                                        PathContext.splitEdge(pathContext, edge, node, groupShape, PathContext.snapPoint(pathContext, graph, intersection), graph);
                                    }
                                }
                            }

                            edgeCursor.next();
                        } while (!flag);
                    }

                    nodeCursor.next();
                    if (!flag) {
                        break;
                    }
                }

                return;
            }
        }
    }

    /**
     * Temporarily hides every edge the context has not marked as processed, so the delegate only
     * sees processed edges. Any edges hidden here are brought back by unhideAll at the end.
     */
    private void runDelegate(LayoutGraph graph, PathContext pathContext) {
        boolean flag = LayoutGraph.flag;
        Layouter layouter = getDelegate();
        if (layouter == null) {
            return;
        }

        GraphHider edgeHider = new GraphHider(graph);
        EdgeCursor edgeCursor = graph.edges();

        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            if (!pathContext.isProcessed(edge)) {
                edgeHider.hideEdge(edge);
            }

            edgeCursor.next();
            if (flag) {
                break;
            }
        }

        // The provider already registered under the state key is saved and put back after the
        // delegate run; if there was none, the key is removed, so the context is visible only
        // during the run.
        DataProvider oldProvider = null;
        Object stateKey = getStateKey();
        if (stateKey != null) {
            oldProvider = graph.getDataProvider(stateKey);
            graph.addDataProvider(stateKey, pathContext.asDataProvider());
        }

        layouter.doLayout(graph);
        if (oldProvider != null) {
            graph.addDataProvider(stateKey, oldProvider);
            if (flag) {
                graph.removeDataProvider(stateKey);
            }
        } else {
            graph.removeDataProvider(stateKey);
        }

        edgeHider.unhideAll();
    }

    /**
     * Joins each split edge back into its partner from the EdgePair. Partner points lying inside
     * the mapped end node's box are dropped. The split edge's points are then attached at the
     * crossing, the partner takes over the split edge's far end point, and the split edge is
     * removed. Dummy nodes are deleted last.
     */
    private static void mergeSplitEdges(LayoutGraph graph, PathContext pathContext) {
        boolean flag = LayoutGraph.flag;
        EdgeCursor edgeCursor = pathContext.getSplitEdges().edges();

        while (true) {
            if (edgeCursor.ok()) {
                Edge edge = edgeCursor.edge();
                EdgePair edgePair = pathContext.getPair(edge);
                boolean first = EdgePair.isFirst(edgePair);
                Edge pairEdge = EdgePair.getEdge(edgePair);
                ObjectList pairBends = graph.getPointList(pairEdge);
                ObjectList bends = graph.getPointList(edge);
                int direction = PathContext.getDirection(pathContext, graph, edge, first);
                LayoutPoint storedSource = (LayoutPoint) PathContext.sourcePoints(pathContext).get(edge);
                if (flag) {
                    break;
                }

                LayoutPoint storedTarget = (LayoutPoint) PathContext.targetPoints(pathContext).get(edge);
                // End points stored in the context take precedence over the edge's current end
                // points.
                LayoutPoint sourceOverride = storedSource != null ? storedSource : graph.getSourcePoint(edge);
                LayoutPoint targetOverride = storedTarget != null ? storedTarget : graph.getTargetPoint(edge);

                merge:
                {
                    if (first) {
                        // Partner points inside the box of the node mapped from its source are
                        // dropped before the points are joined.
                        pairBends.removeAll(pointsInside(graph, pairEdge, pairEdge.source(), pathContext));
                        mergePoints(sourceOverride, pairBends, bends, graph.getTargetPoint(pairEdge), direction, true);
                        // Reversing and then inserting each point at index 0 prepends the bends in
                        // their original order: [a,b,c] becomes [c,b,a], then inserting c, b and a
                        // at the front gives [a,b,c,…].
                        bends.reverse();
                        Iterator iterator = bends.iterator();

                        while (true) {
                            if (iterator.hasNext()) {
                                pairBends.add(0, (LayoutPoint) iterator.next());
                                if (!flag) {
                                    continue;
                                }
                            } else {
                                graph.setPoints(pairEdge, pairBends);
                                graph.setTargetPoint(pairEdge, targetOverride);
                            }

                            if (flag) {
                                break;
                            }
                            break merge;
                        }
                    }

                    // The other side drops partner points inside the box mapped from the partner's
                    // target and appends the split edge's bends after the partner's points.
                    pairBends.removeAll(pointsInside(graph, pairEdge, pairEdge.target(), pathContext));
                    mergePoints(targetOverride, pairBends, bends, graph.getSourcePoint(pairEdge), direction, false);
                    pairBends.addAll(bends);
                    graph.setPoints(pairEdge, pairBends);
                    graph.setSourcePoint(pairEdge, sourceOverride);
                }

                // The split edge is removed only after its points and end point have been copied
                // into the partner.
                graph.removeEdge(edge);
                edgeCursor.next();
                if (!flag) {
                    continue;
                }
            }
            break;
        }

        // Dummy nodes are deleted only after every split edge has been merged, so the merge loop
        // still reads intact pairs.
        NodeCursor nodeCursor = pathContext.getDummyNodes().nodes();

        while (nodeCursor.ok()) {
            graph.removeNode(nodeCursor.node());
            nodeCursor.next();
            if (flag) {
                break;
            }
        }
    }

    /**
     * Returns the end point relative to its node, not in absolute coordinates.
     */
    private static LayoutPoint getPortPoint(Edge edge, LayoutGraph graph, boolean sourcePort) {
        return sourcePort ? graph.getSourcePointRel(edge) : graph.getTargetPointRel(edge);
    }

    /**
     * Joins the points of a split edge part to the points of its partner edge,
     * replacing the crossing point where the two parts meet.
     */
    private static void mergePoints(LayoutPoint crossing, ObjectList pairBends, ObjectList bends, LayoutPoint pairEnd, int direction, boolean first) {
        boolean flag = LayoutGraph.flag;

        // With no bends to join, only the crossing point is added: at the front for the first
        // side, at the end otherwise.
        if (bends.isEmpty()) {
            if (first) {
                pairBends.add(0, crossing);
                if (!flag) {
                    return;
                }
            }

            pairBends.add(crossing);
            return;
        }

        // For the first side both lists are reversed so that the joining works on the list tails;
        // they are reversed back at the end.
        if (first) {
            pairBends.reverse();
            bends.reverse();
        }

        // Bends beyond the crossing are cut off, and an aligned point is placed at the front
        // before the first bend is inspected.
        trimPath(crossing, bends, direction);
        LayoutPoint firstBend = (LayoutPoint) bends.first();
        LayoutPoint lastPairBend = pairBends.isEmpty() ? crossing : (LayoutPoint) pairBends.last();

        merged:
        {
            notMerged:
            {
                if (isBeyond(firstBend, crossing, direction)) {
                    if (!isCollinear(crossing, firstBend, lastPairBend, direction)) {
                        // Additions and removals are collected first and applied after the loop,
                        // so pairBends is not changed while it is being iterated.
                        ArrayList removals = new ArrayList();
                        ArrayList additions = new ArrayList();

                        collect:
                        {
                            // With no pair points, the part's first bend is replaced by its
                            // projection onto the line from the crossing point to pairEnd.
                            if (pairBends.isEmpty()) {
                                bends.remove(firstBend);
                                additions.add(projectPoint(firstBend, lastPairBend, pairEnd, direction));
                                if (!flag) {
                                    break collect;
                                }
                            }

                            LayoutPoint nextBend = null;
                            for (LayoutPoint bend : (Iterable<LayoutPoint>) pairBends) {
                                if (flag) {
                                    break merged;
                                }

                                if (nextBend == null) {
                                    if (isBefore(bend, firstBend, direction)) {
                                        nextBend = bend;
                                        if (!flag) {
                                            continue;
                                        }
                                    }

                                    nextBend = pairEnd;
                                    if (!flag) {
                                        continue;
                                    }
                                }

                                // Once a reference bend is set, each further partner bend that
                                // lies before firstBend queues the current reference point for
                                // removal.
                                if (isBefore(bend, firstBend, direction)) {
                                    removals.add(nextBend);
                                    if (!flag) {
                                        continue;
                                    }
                                }

                                // A partner bend after firstBend makes firstBend be replaced by
                                // its projection onto the line from the reference point to that
                                // bend.
                                if (isAfter(bend, firstBend, direction)) {
                                    bends.remove(firstBend);
                                    additions.add(projectPoint(firstBend, nextBend, bend, direction));
                                    if (flag) {
                                        break;
                                    }
                                }
                            }
                        }

                        Iterator iterator = additions.iterator();

                        apply:
                        while (true) {
                            if (iterator.hasNext()) {
                                pairBends.add((LayoutPoint) iterator.next());
                                if (!flag) {
                                    continue;
                                }
                            } else {
                                iterator = removals.iterator();
                            }

                            do {
                                if (!iterator.hasNext()) {
                                    break apply;
                                }

                                pairBends.remove((LayoutPoint) iterator.next());
                                if (flag) {
                                    return;
                                }
                            } while (!flag);
                            break notMerged;
                        }
                    }
                    break merged;
                }
            }

            pairBends.add(crossing);
        }

        if (first) {
            pairBends.reverse();
            bends.reverse();
        }
    }

    /**
     * Directions 1 and 2 compare y and directions 4 and 8 compare x; for example, with direction 1
     * a point is beyond the source when its y is larger.
     */
    private static boolean isBeyond(LayoutPoint point, LayoutPoint sourcePoint, int direction) {
        return (direction == 1 && sourcePoint.getY() < point.getY()
                || direction == 2 && sourcePoint.getY() > point.getY())
                || direction == 4 && sourcePoint.getX() > point.getX()
                || direction == 8 && sourcePoint.getX() < point.getX();
    }

    /**
     * Requires all three points to share x for directions 1 and 2, or to share y for 4 and 8; any
     * other direction code gives false.
     */
    private static boolean isCollinear(LayoutPoint crossing, LayoutPoint firstBend, LayoutPoint lastPairBend, int direction) {
        return (direction == 1 || direction == 2) && firstBend.getX() == lastPairBend.getX() && lastPairBend.getX() == crossing.getX()
                || (direction == 4 || direction == 8) && firstBend.getY() == lastPairBend.getY() && lastPairBend.getY() == crossing.getY();
    }

    /**
     * isBefore and isAfter are strict opposites along the direction's axis, so points with equal
     * coordinates count as neither.
     */
    private static boolean isBefore(LayoutPoint pointA, LayoutPoint pointB, int direction) {
        return (direction == 1 && pointA.getY() < pointB.getY()
                || direction == 2 && pointA.getY() > pointB.getY())
                || direction == 4 && pointA.getX() < pointB.getX()
                || direction == 8 && pointA.getX() > pointB.getX();
    }

    private static boolean isAfter(LayoutPoint pointA, LayoutPoint pointB, int direction) {
        return (direction == 1 && pointA.getY() > pointB.getY()
                || direction == 2 && pointA.getY() < pointB.getY())
                || direction == 4 && pointA.getX() > pointB.getX()
                || direction == 8 && pointA.getX() < pointB.getX();
    }

    /**
     * Moves <code>pointA</code> along one axis onto the line through
     * <code>pointB</code> and <code>vertex</code>.
     */
    private static LayoutPoint projectPoint(LayoutPoint pointA, LayoutPoint pointB, LayoutPoint vertex, int direction) {
        // Directions other than 1 and 2 keep pointA.x and take y on the line; for example,
        // B=(0,0), vertex=(10,5), A.x=4 gives m=0.5 and y=2.
        if (direction != 1 && direction != 2) {
            if (vertex.getY() != pointB.getY()) {
                double m = (vertex.getY() - pointB.getY()) / (vertex.getX() - pointB.getX());
                double b = pointB.y + m * pointA.x - m * pointB.x;
                return new LayoutPoint(pointA.x, b);
            } else {
                return new LayoutPoint(pointA.x, vertex.getY());
            }
        } else if (vertex.getX() != pointB.getX()) {
            double m = (vertex.getY() - pointB.getY()) / (vertex.getX() - pointB.getX());
            double x = (pointA.y - pointB.y + m * pointB.x) / m;
            return new LayoutPoint(x, pointA.y);
        } else {
            return new LayoutPoint(vertex.getX(), pointA.y);
        }
    }

    /**
     * Drops all points after the first one that lies beyond <code>vertex</code>
     * and puts a point aligned with <code>vertex</code> at the front.
     */
    private static void trimPath(LayoutPoint vertex, ObjectList bends, int direction) {
        boolean flag = LayoutGraph.flag;
        ObjectList toRemove = new ObjectList();
        LayoutPoint addFirst = null;
        boolean removing = false;
        ListCell cell = bends.firstCell();
        boolean found;

        while (true) {
            if (cell != null) {
                LayoutPoint point = (LayoutPoint) cell.getInfo();
                found = removing;
                if (flag) {
                    break;
                }

                check:
                {
                    // Once a beyond point has been seen, every later point is queued for removal;
                    // the first beyond point itself stays.
                    if (found) {
                        toRemove.add(point);
                        if (!flag) {
                            break check;
                        }
                    }

                    // Example with vertex (10,0) and direction 1, where bends are
                    // [(5,-3),(5,4),(8,9)]: (5,4) is the first point with larger y, so addFirst
                    // becomes (10,4) and (8,9) is removed, leaving [(10,4),(5,-3),(5,4)].
                    if (direction == 1 && point.getY() > vertex.getY()
                            || direction == 2 && point.getY() < vertex.getY()) {
                        addFirst = new LayoutPoint(vertex.x, point.y);
                        removing = true;
                        if (!flag) {
                            break check;
                        }
                    }

                    if (direction == 8 && point.getX() > vertex.getX()
                            || direction == 4 && point.getX() < vertex.getX()) {
                        addFirst = new LayoutPoint(point.x, vertex.y);
                        removing = true;
                    }
                }

                cell = cell.next();
                if (!flag) {
                    continue;
                }
            }
            found = removing;
            break;
        }

        // If no point lies beyond the vertex, the list is left unchanged.
        if (found) {
            for (LayoutPoint point : (Iterable<LayoutPoint>) toRemove) {
                bends.remove(point);
                if (flag) {
                    return;
                }
                if (flag) {
                    break;
                }
            }

            bends.add(0, addFirst);
        }
    }

    private static List pointsInside(LayoutGraph graph, Edge edge, Node2 node, PathContext pathContext) {
        boolean flag = LayoutGraph.flag;
        ArrayList result = new ArrayList();
        // Points are tested against the box of the node the context maps this node to, not against
        // the node's own box.
        LayoutRect containerBounds = graph.getBoundingBox(pathContext.mapNode(node));

        for (LayoutPoint point : (Iterable<LayoutPoint>) graph.getPointList(edge)) {
            if (!containerBounds.contains(point)) {
                continue;
            }

            result.add(point);
            if (flag) {
                break;
            }
        }

        return result;
    }

    private static double computeGroupDistance(LayoutGraph graph, Node2 sourceContainer, Node2 targetContainer) {
        // Half the box distance divided by √2; a distance of 20 gives about 7.07.
        return PointMath.distance(graph.getBoundingBox(sourceContainer), graph.getBoundingBox(targetContainer)) * 0.5D / SQRT_2;
    }

    private static CandidateThreshold createConstraint(PortConstraint constraint, LayoutGraph graph, Edge edge, boolean fromSource, PathContext pathContext) {
        if (constraint == null) {
            return null;
        } else {
            // A strong constraint becomes a fixed threshold at the stored override point, or else
            // at the current relative port point, keeping the constraint's side. A weak constraint
            // is converted as is.
            if (constraint.isStrong()) {
                DataMap overrideMap = fromSource ? PathContext.sourcePoints(pathContext) : PathContext.targetPoints(pathContext);
                LayoutPoint pt;
                if (overrideMap.get(edge) != null) {
                    pt = (LayoutPoint) overrideMap.get(edge);
                    if (LayoutGraph.flag) {
                        pt = fromSource ? graph.getSourcePointRel(edge) : graph.getTargetPointRel(edge);
                    }
                } else {
                    pt = fromSource ? graph.getSourcePointRel(edge) : graph.getTargetPointRel(edge);
                }

                return CandidateThreshold.createFixed(pt.getX(), pt.getY(), constraint.getSide());
            } else {
                return CandidateThreshold.createFrom(constraint);
            }
        }
    }

    private EdgeList sortedEdges(Node2 node, LayoutGraph graph) {
        boolean flag = LayoutGraph.flag;
        DataMap crossings = Maps.createDataMap();
        EdgeCursor edgeCursor = node.edges();

        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            // Each edge is keyed by the point where its path crosses this node's border, taken
            // from the source end when the node is the source; the value is null if no crossing is
            // found.
            crossings.set(edge, borderIntersection(edge, graph, edge.source() == node));
            edgeCursor.next();
            if (flag) {
                break;
            }
        }

        EdgeList sorted = new EdgeList(node.edges());
        // The node box and the crossing points together decide the order of the edges around the
        // node.
        sorted.sort(new NodeOrderComparator(graph.getBoundingBox(node), crossings, null));
        return sorted;
    }

    private static LayoutPoint borderIntersection(Edge edge, LayoutGraph graph, boolean sourcePort) {
        boolean flag = LayoutGraph.flag;
        // The target path is reversed so that segments are always walked outward from the node
        // whose border is tested.
        EdgeSegments path = sourcePort ? graph.getPath(edge) : graph.getPath(edge).reverse();
        LayoutRect nodeBounds = sourcePort ? graph.getBoundingBox(edge.source()) : graph.getBoundingBox(edge.target());
        LayoutPoint topLeft = new LayoutPoint(nodeBounds.getX(), nodeBounds.getY());
        LayoutPoint topRight = new LayoutPoint(nodeBounds.getX() + nodeBounds.getWidth(), nodeBounds.getY());
        LayoutPoint bottomRight = new LayoutPoint(nodeBounds.getX() + nodeBounds.getWidth(), nodeBounds.getY() + nodeBounds.getHeight());
        LayoutPoint bottomLeft = new LayoutPoint(nodeBounds.getX(), nodeBounds.getY() + nodeBounds.getHeight());
        SegmentCursor segments = path.segments();

        LayoutPoint ip;
        while (segments.ok()) {
            EdgeSegment segment = segments.segment();
            // Within the first segment that meets the box, the four sides are tried in this order:
            // the side from (x,y) to (x+w,y), then the side at x+w, then the side at y+h, then the
            // side at x. The first hit is returned.
            if (segment.intersects(nodeBounds)) {
                ip = segmentIntersection(segment, new EdgeSegment(topLeft, topRight));
                if (ip != null) {
                    return ip;
                }

                ip = segmentIntersection(segment, new EdgeSegment(topRight, bottomRight));
                if (ip != null) {
                    return ip;
                }

                ip = segmentIntersection(segment, new EdgeSegment(bottomRight, bottomLeft));
                if (ip != null) {
                    return ip;
                }

                ip = segmentIntersection(segment, new EdgeSegment(bottomLeft, topLeft));
                if (ip != null) {
                    return ip;
                }
            }

            segments.next();
            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * An end of segment lying on the side is returned unchanged, the first end before the
     * second. Only otherwise is the crossing computed, which may be null.
     */
    private static LayoutPoint segmentIntersection(EdgeSegment segment, EdgeSegment side) {
        LayoutPoint ip = segment.getStart();
        if (side.contains(ip)) {
            return ip;
        } else {
            ip = segment.getEnd();
            return side.contains(ip) ? ip : EdgeSegment.intersection(segment, side);
        }
    }

    private static CandidateThreshold computeConstraint(Edge edge, LayoutGraph graph, Track track, boolean sourcePort, PathContext pathContext) {
        return Track.computeConstraint(track, edge, sourcePort, graph, pathContext);
    }

    private static void applyPortConstraint(Edge edge, Node2 node, CandidateThreshold candidateThreshold, LayoutGraph graph, boolean sourcePort) {
        boolean flag = LayoutGraph.flag;
        // A null threshold leaves the port unchanged.
        if (candidateThreshold == null) {
            return;
        }

        Size size = graph.getSize(node);
        // Starting from the current relative port point means a side threshold replaces only one
        // coordinate, while a fixed threshold replaces both.
        LayoutPoint point = getPortPoint(edge, graph, sourcePort);

        place:
        {
            if (candidateThreshold.isFixed()) {
                point = new LayoutPoint(candidateThreshold.getX(), candidateThreshold.getY());
                if (!flag) {
                    break place;
                }
            }

            // Side codes place the point on half the node size; for example, a 40×20 node with
            // side 2 gives (x, 10) and with side 8 gives (-20, y).
            if (candidateThreshold.hasSide(1)) {
                point = new LayoutPoint(point.getX(), -size.getHeight() * 0.5D);
                if (!flag) {
                    break place;
                }
            }

            if (candidateThreshold.hasSide(2)) {
                point = new LayoutPoint(point.getX(), size.getHeight() * 0.5D);
                if (!flag) {
                    break place;
                }
            }

            if (candidateThreshold.hasSide(8)) {
                point = new LayoutPoint(-size.getWidth() * 0.5D, point.getY());
                if (!flag) {
                    break place;
                }
            }

            if (candidateThreshold.hasSide(4)) {
                point = new LayoutPoint(size.getWidth() * 0.5D, point.getY());
            }
        }

        if (sourcePort) {
            graph.setSourcePointRel(edge, point);
            if (!flag) {
                return;
            }
        }

        graph.setTargetPointRel(edge, point);
    }

    private Layouter getDelegate() {
        return this.delegate;
    }

    private void setDelegate(Layouter newDelegate) {
        this.delegate = newDelegate;
    }

    private Object getStateKey() {
        return this.stateKey;
    }

    private void setStateKey(Object newStateKey) {
        this.stateKey = newStateKey;
    }

    public boolean isSelectionOnly() {
        return this.selectionOnly;
    }

    public void setSelectionOnly(boolean selectionOnly) {
        this.selectionOnly = selectionOnly;
    }

    /**
     * Without a context provider, or without a context for this node, an empty Track is used.
     */
    private static Track createTrack(DataProvider contexts, Node2 node) {
        if (contexts != null) {
            CandidateContext context = (CandidateContext) contexts.get(node);
            if (context != null) {
                return new Track(context.getCandidates(), null);
            }
        }

        return new Track();
    }

    /**
     * Package-visible wrappers that expose the private helpers below to other classes of this
     * package.
     */
    static LayoutPoint accessPortPoint(Edge edge, LayoutGraph graph, boolean sourcePort) {
        return getPortPoint(edge, graph, sourcePort);
    }

    static CandidateThreshold accessCreateConstraint(PortConstraint portConstraint, LayoutGraph graph, Edge edge, boolean source, PathContext pathContext) {
        return createConstraint(portConstraint, graph, edge, source, pathContext);
    }

    static double accessGroupDistance(LayoutGraph graph, Node2 source, Node2 target) {
        return computeGroupDistance(graph, source, target);
    }

    static void accessApplyPortConstraint(Edge edge, Node2 node, CandidateThreshold threshold, LayoutGraph graph, boolean sourcePort) {
        applyPortConstraint(edge, node, threshold, graph, sourcePort);
    }
}
