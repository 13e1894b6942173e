package app.graph.layout4;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.ListCell;
import app.base.Node2;
import app.geom.EdgeSegment;
import app.geom.EdgeSegments;
import app.geom.LayoutPoint;
import app.geom.Segment;
import app.graph.layout3.LayoutKeys;
import app.labels.BendList;
import app.labels.CandidateThreshold;
import app.labels.PortConstraint;
import app.labels.LabelItem;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.labels.RouteOptions;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SelfLoopRouter class routes the collected self-loop edges around their
 * nodes. It assigns the edges to the slots at the sides of their node with
 * regard to the source and target ports, sorts the edges of each node and
 * computes the final shape of the edges.
 */
class SelfLoopRouter implements EdgeRouter {

    /**
     * Shared with the LoopRouter and the label lookup; this class only passes them on.
     */
    private final PortModel portModel;
    private final LineModel lineModel;
    private EdgeList edgeList;
    private double edgeSpacing;
    private double portSpacing;
    private final byte direction;
    private final int mode;
    /**
     * Maps each node to its SideBucket. Entries are created only by nodeDataFor, so hasNodeData is
     * false for a node that was never requested.
     */
    private Map nodeRoutes;

    /**
     * Constructs a new SelfLoopRouter with the specified direction and routing
     * mode.
     *
     * @param direction The direction for the ports.
     * @param mode The routing mode for the edges.
     */
    public SelfLoopRouter(byte direction, int mode, PortModel portModel, LineModel lineModel) {
        // Defaults until the setters are called. They are read when routeAllEdges builds its
        // LoopRouter, so a later change affects only later runs.
        this.edgeSpacing = 15;
        this.portSpacing = 10;
        this.nodeRoutes = new HashMap();
        this.portModel = portModel;
        this.lineModel = lineModel;
        this.edgeList = new EdgeList();
        this.direction = direction;
        this.mode = mode;
    }

    /**
     * Collects all self-loop edges of the specified layered graph to be routed.
     *
     * @param graph The layered graph.
     */
    public void collectEdges(LayoutGraph graph) {
        EdgeCursor edges = graph.edges();
        while (edges.hasNext()) {
            Edge edge = edges.edge();
            // Only self-loops are collected here. addEdge itself accepts any edge and does not
            // filter duplicates.
            if (edge.isSelfLoop()) {
                this.addEdge(graph, edge);
            }
            edges.advance();
        }
    }

    public void addEdge(LayoutGraph graph, Edge edge) {
        // Every collected edge starts unflagged. Later steps set the flag temporarily and put back
        // the state they found.
        if (graph.hasFlag(edge)) {
            graph.clearFlag(edge);
        }
        this.edgeList.add(edge);
    }

    public void markEdge(LayoutGraph graph, Edge edge) {
        if (!graph.hasFlag(edge)) {
            graph.setFlag(edge);
        }
    }

    /**
     * Sets the flag for all collected edges.
     *
     * @param graph The layered graph.
     */
    public void flagAllEdges(LayoutGraph graph) {
        ListCell cell = this.edgeList.head();
        while (cell != null) {
            Edge edge = (Edge) cell.getInfo();
            this.markEdge(graph, edge);
            cell = cell.next();
        }
    }

    /**
     * Creates and stores the bucket on first request, so calling this makes hasNodeData true for
     * the node. routeAllEdges checks hasNodeData first to avoid creating empty buckets.
     */
    public SideBucket nodeDataFor(LayoutGraph graph, Node2 node) {
        SideBucket nodeRouteData = (SideBucket) this.nodeRoutes.get(node);
        if (nodeRouteData == null) {
            SideSource nodeData = new SideSource(node, graph, this.portModel);
            nodeRouteData = new SideBucket(nodeData);
            this.nodeRoutes.put(node, nodeRouteData);
        }
        return nodeRouteData;
    }

    public boolean hasNodeData(Node2 node) {
        return this.nodeRoutes.containsKey(node);
    }

    /**
     * Assigns each collected edge to the data of its node and to the slots at
     * the sides of that node. The slots are chosen by comparing the sides of
     * the source and target ports. Only edge ends without a fixed port are put
     * into a slot.
     *
     * @param graph The layered graph.
     * @param info The routing information of the edges.
     */
    public void placeEdgeSegments(LayoutGraph graph, RouteData info) {
        ListCell cell = this.edgeList.head();
        while (cell != null) {
            Edge edge = (Edge) cell.getInfo();
            boolean reversed = graph.hasFlag(edge);
            if (!reversed) {
                graph.setFlag(edge);
            }
            // The bucket is keyed by the target node; for a self-loop this is also the source.
            SideBucket nodeRouteData = this.nodeDataFor(graph, edge.target());
            nodeRouteData.add(edge);
            PortConstraint startPort = this.resolveStartResult(graph, info, edge);
            PortConstraint endPort = this.resolveEndResult(graph, info, edge);

            // An end with a fixed port keeps its position and takes no slot.
            boolean startLoose = !startPort.isFixed();
            boolean endLoose = !endPort.isFixed();
            // The two ends pass different second arguments. routeAllEdges must use the same pair
            // so that both passes compute the same turn.
            int s = Angles.quadrant(startPort.getSide(), 2);
            int t = Angles.quadrant(endPort.getSide(), 0);
            // turn from the source side to the target side, in quarter turns
            int turn = 4 + t - s & 3;
            // Subtraction binds tighter than &, so turn is (4 + t - s) & 3 and always lies in 0..3;
            // the default branch never runs. For example, s = 3 and t = 1 give 2, and s = 2 and t
            // = 1 give 3.
            switch (turn) {
                // No turn: both ends share a side and both use its middle slot.
                case 0:
                    if (startLoose) {
                        nodeRouteData.middleSlot(s).add(edge);
                    }
                    if (endLoose) {
                        nodeRouteData.middleSlot(t).add(edge);
                    }
                    break;
                // A quarter or half turn puts the start in the end slot of its side and the end in
                // the start slot of its side.
                case 1:
                case 2:
                    if (startLoose) {
                        nodeRouteData.endSlot(s).add(edge);
                    }
                    if (endLoose) {
                        nodeRouteData.startSlot(t).add(edge);
                    }
                    break;
                // Three quarter turns swap the roles of case 1: the start uses the start slot and
                // the end uses the end slot.
                case 3:
                    if (startLoose) {
                        nodeRouteData.startSlot(s).add(edge);
                    }
                    if (endLoose) {
                        nodeRouteData.endSlot(t).add(edge);
                    }
                    break;
                default:
                    break;
            }
            if (!reversed) {
                graph.clearFlag(edge);
            }
            cell = cell.next();
        }
    }

    /**
     * Routes the edges of all nodes of the given layers. The edges of a node
     * are sorted, get their port offsets from the side slots of the node and
     * are routed relative to the node's origin. The routes are then added to
     * the outlines of the node's sides.
     *
     * @param graph The layered graph.
     * @param order The layers whose nodes are processed.
     * @param routeData The routing information of the edges.
     */
    public void routeAllEdges(LayoutGraph graph, EdgeGroup order, RouteData routeData) {
        // The providers refer to this SelfLoopRouter and to routeData. They stay registered only during
        // this call; the finally block removes all six even if routing throws.
        SourceSideSelector sourceSelector = new SourceSideSelector(this, graph, routeData);
        TargetSideSelector targetSelector = new TargetSideSelector(this, graph, routeData);
        TargetGroupProvider targetGroups = new TargetGroupProvider(this, routeData);
        TargetPortProvider targetPorts = new TargetPortProvider(this, routeData);
        SourcePortProvider sourcePorts = new SourcePortProvider(this, routeData);
        SourceGroupProvider sourceGroups = new SourceGroupProvider(this, routeData);
        SourceCandidateProvider sourceCandidates = new SourceCandidateProvider(this, routeData);
        TargetCandidateProvider targetCandidates = new TargetCandidateProvider(this, routeData);
        graph.addDataProvider(LoopRouter.SOURCE_PORT_KEY, sourcePorts);
        graph.addDataProvider(LoopRouter.TARGET_PORT_KEY, targetPorts);
        graph.addDataProvider(LoopRouter.SOURCE_GROUP_KEY, sourceGroups);
        graph.addDataProvider(LoopRouter.TARGET_GROUP_KEY, targetGroups);
        graph.addDataProvider(LoopRouter.SOURCE_CANDIDATES_KEY, sourceCandidates);
        graph.addDataProvider(LoopRouter.TARGET_CANDIDATES_KEY, targetCandidates);
        try {
            // One array is reused for every node. Each node overwrites all four entries before
            // they are read.
            Segment[] shape = new Segment[4];
            LoopRouter router = new LoopRouter(this.edgeSpacing, this.portSpacing);
            router.setRouteData(routeData);
            router.setDirection(this.direction);
            router.setMode(this.mode);
            SideComparator edgeOrder = new SideComparator(this, graph, routeData);
            for (int i = 0; i < order.size(); i++) {
                ListCell nodeCell = order.get(i).getPath().head();
                while (nodeCell != null) {
                    Node2 node = (Node2) nodeCell.getInfo();
                    NodeBounds nodeBounds = graph.nodeBounds(node);
                    // Checked before nodeDataFor, which would otherwise create an empty bucket for
                    // every node in the layers.
                    if (this.hasNodeData(node)) {
                        SideBucket nodeRouteData = this.nodeDataFor(graph, node);
                        // Sorted before the offsets are taken and before routing, so the slots and
                        // the router see the edges in this order.
                        nodeRouteData.edges().sort(edgeOrder);
                        if (nodeRouteData.edges().size() >= 1) {
                            double x = nodeBounds.getX();
                            double y = nodeBounds.getY();
                            // the edges are routed relative to the node's origin
                            nodeBounds.setLocation(0.0, 0.0);
                            NodeInfo nodeInfo = routeData.infoOf(node);
                            // Only type 0 nodes get outlines. When all entries are null,
                            // addSegmentPair and addRect record nothing.
                            if (nodeInfo.kind() == NodeInfo.KIND_0) {
                                for (int j = 0; j < 4; j++) {
                                    shape[j] = nodeInfo.segment(j, nodeBounds);
                                }
                            } else {
                                for (int j = 0; j < 4; j++) {
                                    shape[j] = null;
                                }
                            }
                            ListCell cell = nodeRouteData.firstCell();
                            while (cell != null) {
                                Edge edge = (Edge) cell.getInfo();
                                boolean reversed = graph.hasFlag(edge);
                                if (!reversed) {
                                    graph.setFlag(edge);
                                }
                                PortConstraint startPort = this.resolveStartResult(graph, routeData, edge);
                                PortConstraint endPort = this.resolveEndResult(graph, routeData, edge);
                                int s = Angles.quadrant(startPort.getSide(), 2);
                                int t = Angles.quadrant(endPort.getSide(), 0);
                                LayoutPoint edgeStartLoc = null;
                                LayoutPoint edgeEndLoc = null;
                                // Same turn and slot choice as placeEdgeSegments. The slot read
                                // here must be the one the end was added to there.
                                int turn = 4 + t - s & 3;
                                // A fixed start keeps the offset it already has.
                                if (!startPort.isFixed()) {
                                    switch (turn) {
                                        case 0: {
                                            PortSlot slot = nodeRouteData.middleSlot(s);
                                            edgeStartLoc = slot.pointAt(slot.position(), 0.0);
                                            break;
                                        }
                                        case 1:
                                        case 2: {
                                            PortSlot slot = nodeRouteData.endSlot(s);
                                            edgeStartLoc = slot.pointAt(slot.position(), 0.0);
                                            break;
                                        }
                                        case 3: {
                                            PortSlot slot = nodeRouteData.startSlot(s);
                                            edgeStartLoc = slot.pointAt(slot.position(), 0.0);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    graph.setSourcePointRel(edge, edgeStartLoc);
                                }
                                // A fixed end keeps the offset it already has.
                                if (!endPort.isFixed()) {
                                    switch (turn) {
                                        case 0: {
                                            PortSlot slot = nodeRouteData.middleSlot(t);
                                            edgeEndLoc = slot.pointAt(slot.position(), 0.0);
                                            break;
                                        }
                                        case 1:
                                        case 2: {
                                            PortSlot slot = nodeRouteData.startSlot(t);
                                            edgeEndLoc = slot.pointAt(slot.position(), 0.0);
                                            break;
                                        }
                                        case 3: {
                                            PortSlot slot = nodeRouteData.endSlot(t);
                                            edgeEndLoc = slot.pointAt(slot.position(), 0.0);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    graph.setTargetPointRel(edge, edgeEndLoc);
                                }
                                if (!reversed) {
                                    graph.clearFlag(edge);
                                }
                                cell = cell.next();
                            }
                            // The router receives the sorted cell list and the outline array. When
                            // the node has no outlines, all four entries are null.
                            router.route(graph, node, nodeRouteData.firstCell(), sourceSelector,
                                    targetSelector, shape, this.lineModel, this.portModel);
                            // Each leg of the final route, from the source location through every
                            // bend to the target location, is added to the outlines. The label
                            // areas are added afterwards.
                            cell = nodeRouteData.firstCell();
                            while (cell != null) {
                                Edge edge = (Edge) cell.getInfo();
                                BendList bends = graph.getEdgeLayout(edge);
                                LayoutPoint last = graph.getSourcePoint(edge);
                                for (int j = 0; j < bends.size(); j++) {
                                    LayoutPoint p = bends.getPoint(j);
                                    addSegmentPair(shape, last, p);
                                    last = p;
                                }
                                addSegmentPair(shape, last, graph.getTargetPoint(edge));
                                this.addLabelAreas(shape, graph, edge, routeData);
                                cell = cell.next();
                            }
                            nodeBounds.setLocation(x, y);
                        }
                    }
                    nodeCell = nodeCell.next();
                }
            }
        } finally {
            // Runs even when routing throws, so no provider from this run stays on the graph.
            graph.removeDataProvider(LoopRouter.SOURCE_PORT_KEY);
            graph.removeDataProvider(LoopRouter.TARGET_PORT_KEY);
            graph.removeDataProvider(LoopRouter.SOURCE_GROUP_KEY);
            graph.removeDataProvider(LoopRouter.TARGET_GROUP_KEY);
            graph.removeDataProvider(LoopRouter.SOURCE_CANDIDATES_KEY);
            graph.removeDataProvider(LoopRouter.TARGET_CANDIDATES_KEY);
        }
    }

    private static void addSegmentPair(Segment[] shape, LayoutPoint start, LayoutPoint end) {
        // A leg with equal x or equal y becomes one interval. A larger x extent goes to entries 0
        // and 2, otherwise to entries 3 and 1. A zero-length leg has equal extents and takes the
        // second branch. For example, (0,5) to (20,5) gives addHorizontal(0, 20, 5) on entry 0 and
        // addVertical(0, 20, 5) on entry 2.
        if (start.x == end.x || start.y == end.y) {
            double minx = Math.min(start.x, end.x);
            double maxx = Math.max(start.x, end.x);
            double miny = Math.min(start.y, end.y);
            double maxy = Math.max(start.y, end.y);
            if (maxx - minx > maxy - miny) {
                if (shape[0] != null) {
                    shape[0].addHorizontal(minx, maxx, miny);
                }
                if (shape[2] != null) {
                    shape[2].addVertical(minx, maxx, maxy);
                }
            } else {
                if (shape[3] != null) {
                    shape[3].addHorizontal(miny, maxy, minx);
                }
                if (shape[1] != null) {
                    shape[1].addVertical(miny, maxy, maxx);
                }
            }
            return;
        }
        // An oblique leg is ordered by x. The y values follow their x endpoints and are not
        // sorted: (10,5) to (2,8) gives Segment(2, 10, 8, 5).
        boolean c = start.x < end.x;
        double minx = c ? start.x : end.x;
        double maxx = c ? end.x : start.x;
        double miny = c ? start.y : end.y;
        double maxy = c ? end.y : start.y;
        Segment s1 = new Segment(minx, maxx, miny, maxy);
        if (shape[0] != null) {
            shape[0].add(s1);
        }
        if (shape[2] != null) {
            shape[2].merge(s1);
        }

        // The same leg ordered by y, with the x values following their endpoints: (10,5) to (2,8)
        // gives Segment(5, 8, 10, 2).
        c = start.y < end.y;
        miny = c ? start.y : end.y;
        maxy = c ? end.y : start.y;
        minx = c ? start.x : end.x;
        maxx = c ? end.x : start.x;
        Segment s2 = new Segment(miny, maxy, minx, maxx);
        if (shape[3] != null) {
            shape[3].add(s2);
        }
        if (shape[1] != null) {
            shape[1].merge(s2);
        }
    }

    /**
     * Each label claims an area along one inner segment. The first and last segments are never
     * used, so a route with fewer than three segments gets no label area.
     */
    private void addLabelAreas(Segment[] shape, LayoutGraph graph, Edge edge, RouteData routeData) {
        EdgeSegments segments = graph.getPath(edge);
        LabelItem[] labels = this.lineModel.labelsOf(graph, edge);
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                LabelItem labelLayout = labels[i];
                RouteOptions options = labelLayout.getPlacementInfo();
                // Source-side labels take a horizontal segment; all other labels take a vertical
                // one.
                boolean srcSide = this.lineModel.isSourceSide(edge, segments, routeData);
                // Direct or capped labels take the first match counted from the source end. All
                // other labels take the last match, searching back from the target end.
                if (options.isAtSource() || options.isAtCenter()) {
                    for (int j = 1; j < segments.size() - 1; j++) {
                        EdgeSegment segment = segments.get(j);
                        if (segment.isHorizontal() && srcSide
                                || segment.isVertical() && !srcSide) {
                            addLabelArea(shape, labelLayout, options, segment);
                            break;
                        }
                    }
                } else {
                    for (int j = segments.size() - 2; j > 0; j--) {
                        EdgeSegment segment = segments.get(j);
                        if (segment.isHorizontal() && srcSide
                                || segment.isVertical() && !srcSide) {
                            addLabelArea(shape, labelLayout, options, segment);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A null segment adds nothing.
     */
    private static void addLabelArea(Segment[] shape, LabelItem labelLayout, RouteOptions options, EdgeSegment segment) {
        if (segment == null) {
            return;
        }
        LayoutPoint start = segment.getStart();
        LayoutPoint end = segment.getEnd();
        boolean rightward = start.getX() < end.getX();
        boolean downward = start.getY() < end.getY();
        // A flipped label is centred across the segment and starts at its smaller coordinate end.
        // For example, a horizontal segment from (40,10) to (10,10) with label height 6 gives a 30
        // by 6 rectangle at (10,7).
        if (options.prefersOnLine()) {
            if (segment.isHorizontal()) {
                double thickness = labelLayout.height();
                double length = Math.abs(segment.getDeltaX());
                if (rightward) {
                    addRect(shape, start.getX(), start.getY() - thickness * 0.5, length, thickness);
                    return;
                }
                addRect(shape, end.getX(), end.getY() - thickness * 0.5, length, thickness);
                return;
            }
            double thickness = labelLayout.width();
            double length = Math.abs(segment.getDeltaY());
            if (downward) {
                addRect(shape, start.getX() - thickness * 0.5, start.getY(), thickness, length);
                return;
            }
            addRect(shape, end.getX() - thickness * 0.5, end.getY(), thickness, length);
            return;
        }
        // A negative gap counts as zero. The area is as thick as the label plus the gap.
        double gap = Math.max(0.0, options.getDistance());
        double thickness, length;
        if (segment.isHorizontal()) {
            thickness = labelLayout.height() + gap;
            length = Math.abs(segment.getDeltaX());
            // On a horizontal segment, a centred label lies on the smaller-y side when the segment
            // runs toward larger x, and on the larger-y side otherwise. A label that is not
            // centred takes the opposite side.
            if (options.prefersPositiveSide()) {
                if (rightward) {
                    addRect(shape, start.getX(), start.getY() - thickness, length, thickness);
                    return;
                }
                addRect(shape, end.getX(), end.getY(), length, thickness);
                return;
            }
            if (rightward) {
                addRect(shape, start.getX(), start.getY(), length, thickness);
                return;
            }
            addRect(shape, end.getX(), end.getY() - thickness, length, thickness);
            return;
        }
        length = Math.abs(segment.getDeltaY());
        thickness = labelLayout.width() + gap;
        // On a vertical segment, a centred label lies on the larger-x side when the segment runs
        // toward larger y, and on the smaller-x side otherwise. The offset option takes the
        // opposite side.
        if (options.prefersPositiveSide()) {
            if (downward) {
                addRect(shape, start.getX(), start.getY(), thickness, length);
                return;
            }
            addRect(shape, end.getX() - thickness, end.getY(), thickness, length);
            return;
        }
        // A vertical segment with neither option adds no area.
        if (options.prefersNegativeSide()) {
            if (downward) {
                addRect(shape, start.getX() - thickness, start.getY(), thickness, length);
                return;
            }
            addRect(shape, end.getX(), end.getY(), thickness, length);
        }
    }

    /**
     * Adds the four edges of the rectangle. For example, x=10, y=7, w=30, h=6 gives [10,40] at 7
     * on entry 0, [7,13] at 40 on entry 1, [10,40] at 13 on entry 2 and [7,13] at 10 on entry 3.
     * Null entries are skipped.
     */
    private static void addRect(Segment[] shape, double x, double y, double w, double h) {
        if (shape[0] != null) {
            shape[0].addHorizontal(x, x + w, y);
        }
        if (shape[1] != null) {
            shape[1].addVertical(y, y + h, x + w);
        }
        if (shape[2] != null) {
            shape[2].addVertical(x, x + w, y + h);
        }
        if (shape[3] != null) {
            shape[3].addHorizontal(y, y + h, x);
        }
    }

    /**
     * Moves the bends of all flagged edges by the location of their node.
     *
     * @param graph The layered graph.
     * @param order The layers of the graph.
     * @param routeData The routing information of the edges.
     */
    public void shiftEdges(LayoutGraph graph, EdgeGroup order, RouteData routeData) {
        // Routes were computed with the node at the origin; adding the target node's location
        // moves them into place. Only the bends of flagged edges move; source and target offsets
        // are left as they are.
        ListCell edgeCell = this.edgeList.head();
        while (edgeCell != null) {
            Edge edge = (Edge) edgeCell.getInfo();
            if (graph.hasFlag(edge)) {
                BendList bends = graph.getEdgeLayout(edge);
                NodeBounds nodeBounds = graph.nodeBounds(edge.target());
                double dx = nodeBounds.getX();
                double dy = nodeBounds.getY();
                for (int i = 0; i < bends.size(); i++) {
                    LayoutPoint p = bends.getPoint(i);
                    bends.setPoint(i, p.x + dx, p.y + dy);
                }
            }
            edgeCell = edgeCell.next();
        }
    }

    /**
     * Resolves the start point result for the specified edge. If the edge has
     * no usable start result, a default side is derived from its end result;
     * if none fits, the unusable start result is returned.
     *
     * @param graph The layered graph.
     * @param info The route information of the edge candidates.
     * @param edge The edge to resolve.
     * @return The resolved start point result.
     */
    public final PortConstraint resolveStartResult(LayoutGraph graph, RouteData info, Edge edge) {
        EdgeRouteInfo edgeData = info.routeOf(edge);
        // selectBestCandidate may write an edge point to the graph as a side effect, so each call to
        // this method can rewrite that point.
        PortConstraint result = edgeData.getRoute() != null
                ? edgeData.getRoute() : this.selectBestCandidate(edge, edgeData, graph, true);

        if (result == null || result.isEmpty()) {
            // The fixed status of an empty result carries over to the replacement marker.
            boolean fixed = result != null && result.isFixed();
            // In case no result candidate is given for the edge, the end point result
            // is used to determine the side of the start point.
            PortConstraint endResult = edgeData.getAltRoute() != null
                    ? edgeData.getAltRoute() : this.selectBestCandidate(edge, edgeData, graph, false);
            // The start side follows the kind of the end result. If the end result is non-empty
            // but of none of these kinds, the start result is returned unchanged, and it may be
            // null.
            // Sides 1 top, 4 right, 2 bottom, 8 left, in clockwise order: a top or bottom end
            // starts the loop on the left, a right or left end starts it at the bottom.
            if (endResult == null || endResult.isEmpty()) {
                result = PortConstraint.of((byte) 8, fixed);
            } else if (endResult.getSide() == 1) {
                result = PortConstraint.of((byte) 8, fixed);
            } else if (endResult.getSide() == 4) {
                result = PortConstraint.of((byte) 2, fixed);
            } else if (endResult.getSide() == 2) {
                result = PortConstraint.of((byte) 8, fixed);
            } else if (endResult.getSide() == 8) {
                result = PortConstraint.of((byte) 2, fixed);
            }
        }
        return result;
    }

    /**
     * Returns null when there are no candidates. Otherwise it picks the cheapest candidate and
     * returns its marker, whether that candidate is fixed or not.
     */
    PortConstraint selectBestCandidate(Edge edge, EdgeRouteInfo edgeData, LayoutGraph graph, boolean atSource) {
        Collection candidateSet
                = atSource ? edgeData.getCollection() : edgeData.getAltCollection();

        if (candidateSet != null && !candidateSet.isEmpty()) {
            Iterator iterator = candidateSet.iterator();
            CandidateThreshold min = null;
            // cheapest candidate; on equal cost a non-fixed one wins
            while (iterator.hasNext()) {
                CandidateThreshold next = (CandidateThreshold) iterator.next();
                // On equal cost, the earlier candidate is kept unless the later one is non-fixed
                // and the kept one is fixed.
                if (min == null || next.cost() < min.cost()
                        || next.cost() == min.cost() && !next.isFixed() && min.isFixed()) {
                    min = next;
                }
            }

            // A fixed winner also writes its offset to the graph as the point of the end it was
            // picked for: true picks from the source candidates, so it sets the source point.
            if (min.isFixed()) {
                double px = min.offsetX(this.direction);
                double py = min.offsetY(this.direction);

                if (atSource) {
                    graph.setSourcePointRel(edge, new LayoutPoint(px, py));
                } else {
                    graph.setTargetPointRel(edge, new LayoutPoint(px, py));
                }
            }
            return min.toMarker(this.direction);
        }
        return null;
    }

    /**
     * Mirrors resolveStartResult, with the start result as the fallback. It yields type 1 or 4
     * where the start side yields 8 or 2.
     */
    public final PortConstraint resolveEndResult(LayoutGraph graph, RouteData info, Edge edge) {
        EdgeRouteInfo edgeData = info.routeOf(edge);
        PortConstraint result = edgeData.getAltRoute() != null
                ? edgeData.getAltRoute() : this.selectBestCandidate(edge, edgeData, graph, false);

        if (result == null || result.isEmpty()) {
            boolean fixed = result != null && result.isFixed();
            // In case no result candidate is given for the edge, the start point result
            // is used to determine the side of the end point.
            PortConstraint startResult = edgeData.getRoute() != null
                    ? edgeData.getRoute() : this.selectBestCandidate(edge, edgeData, graph, true);

            if (startResult == null || startResult.isEmpty()) {
                result = PortConstraint.of((byte) 1, fixed);
            } else if (startResult.getSide() == 1) {
                result = PortConstraint.of((byte) 4, fixed);
            } else if (startResult.getSide() == 4) {
                result = PortConstraint.of((byte) 1, fixed);
            } else if (startResult.getSide() == 2) {
                result = PortConstraint.of((byte) 4, fixed);
            } else if (startResult.getSide() == 8) {
                result = PortConstraint.of((byte) 1, fixed);
            }
        }
        return result;
    }

    /**
     * Sets the edge spacing for this SelfLoopRouter.
     *
     * @param spacing The spacing to set.
     */
    public void setEdgeSpacing(double spacing) {
        this.edgeSpacing = spacing;
    }

    /**
     * Returns the port spacing for this SelfLoopRouter.
     *
     * @return The port spacing.
     */
    public double getPortSpacing() {
        return this.portSpacing;
    }

    /**
     * Sets the port spacing for this SelfLoopRouter.
     *
     * @param spacing The spacing to set.
     */
    public void setPortSpacing(double spacing) {
        this.portSpacing = spacing;
    }

    /**
     * Assigns fallback port positions to all collected edges that do not have
     * a source or target result in the route data.
     *
     * @param routeData The route data containing edge results.
     * @param fallback  The fallback port assignment helper.
     */
    void applyFallbackPorts(RouteData routeData, FallbackPorts fallback) {
        // One default marker per end is shared by every edge passed to fallback.
        PortConstraint sourceDefault = PortConstraint.of((byte) 2);
        PortConstraint targetDefault = PortConstraint.of((byte) 1);

        EdgeCursor edges = this.edgeList.cursor();
        while (edges.hasNext()) {
            Edge edge = edges.edge();
            EdgeRouteInfo edgeData = routeData.routeOf(edge);

            // Only a missing or empty result gets a fallback; existing results are left alone.
            if (edgeData.getRoute() == null || edgeData.getRoute().isEmpty()) {
                fallback.assign(edge, true, sourceDefault);
            }
            if (edgeData.getAltRoute() == null || edgeData.getAltRoute().isEmpty()) {
                fallback.assign(edge, false, targetDefault);
            }
            edges.advance();
        }
    }

    /**
     * Clears the flag of every flagged edge whose node is marked by the
     * graph's node flag provider.
     *
     * @param graph The layered graph.
     */
    void clearPropertyFlags(LayoutGraph graph) {
        DataProvider dProvider = graph.getDataProvider(LayoutKeys.NODE_FLAG_KEY);
        // Without a provider, no flags change.
        if (dProvider == null) {
            return;
        }
        EdgeCursor edges = this.edgeList.cursor();
        while (edges.hasNext()) {
            Edge edge = edges.edge();
            // Looks up the target node, which for a self-loop is also the source.
            if (graph.hasFlag(edge) && dProvider.getBool(edge.target())) {
                graph.clearFlag(edge);
            }
            edges.advance();
        }
    }

    /**
     * Sets the flag of every unflagged edge whose node is marked by the
     * graph's node flag provider.
     *
     * @param graph The layered graph.
     */
    void setPropertyFlags(LayoutGraph graph) {
        DataProvider dProvider = graph.getDataProvider(LayoutKeys.NODE_FLAG_KEY);
        // Without a provider, no flags change.
        if (dProvider == null) {
            return;
        }
        EdgeCursor edges = this.edgeList.cursor();
        while (edges.hasNext()) {
            Edge edge = edges.edge();
            if (!graph.hasFlag(edge) && dProvider.getBool(edge.target())) {
                graph.setFlag(edge);
            }
            edges.advance();
        }
    }

    static double edgeSpacingOf(SelfLoopRouter router) {
        return router.edgeSpacing;
    }

    static double portSpacingOf(SelfLoopRouter router) {
        return router.portSpacing;
    }
}
