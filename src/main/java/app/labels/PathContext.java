package app.labels;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeList;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.util.DataProviderAdapter;
import app.util.Maps;
import layout.group.Grouping;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * State of one {@link PathLayouter} run: the constraints given to the edge ends, and the parts
 * edges are split into at group borders.
 * <p>
 * An end is split when it has a constraint and its node lies in a group that the edge leaves.
 * Splitting adds a dummy node at the border crossing and a part between the end node and the
 * dummy; the part is then routed on its own and merged back into the edge.
 */
class PathContext {
    private final Grouping grouping;
    private final Map sourceConstraints = new HashMap();
    private final Map targetConstraints = new HashMap();
    /**
     * For strongly constrained ends: their offsets before the core layout. For split parts: the
     * absolute points the edge they belong to takes at its two ends.
     */
    private final DataMap sourcePoints = Maps.createDataMap();
    private final DataMap targetPoints = Maps.createDataMap();
    private final Set unmarked = new HashSet();
    /** Each part to its {@link EdgePair}. */
    private final Map pairs = new HashMap();
    private final EdgeList splitEdges = new EdgeList();
    private final NodeList dummyNodes = new NodeList();
    /** Each split end node and each dummy to the group at whose border it was split. */
    private final Map groups = new HashMap();

    /**
     * Reads the grouping and keeps the offsets of the strongly constrained ends as they are
     * before the core layout.
     */
    PathContext(LayoutGraph graph, Object unused) {
        grouping = new Grouping(graph);
        DataProvider sourceDp = graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
        DataProvider targetDp = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (sourceDp != null && sourceDp.get(e) != null && ((PortConstraint) sourceDp.get(e)).isStrong()) {
                sourcePoints.set(e, graph.getSourcePointRel(e));
            }
            if (targetDp != null && targetDp.get(e) != null && ((PortConstraint) targetDp.get(e)).isStrong()) {
                targetPoints.set(e, graph.getTargetPointRel(e));
            }
        }
    }

    void setSourceConstraint(Edge e, CandidateThreshold c) {
        sourceConstraints.put(e, c);
    }

    void setTargetConstraint(Edge e, CandidateThreshold c) {
        targetConstraints.put(e, c);
    }

    CandidateThreshold getSourceConstraint(Edge e) {
        return (CandidateThreshold) sourceConstraints.get(e);
    }

    CandidateThreshold getTargetConstraint(Edge e) {
        return (CandidateThreshold) targetConstraints.get(e);
    }

    /**
     * Neither end of the edge is split.
     */
    void unmark(Edge e) {
        unmarked.add(e);
    }

    boolean isSourceSplit(Edge e) {
        return !unmarked.contains(e) && getSourceConstraint(e) != null && leaves(e.source(), e.target());
    }

    boolean isTargetSplit(Edge e) {
        return !unmarked.contains(e) && getTargetConstraint(e) != null && leaves(e.target(), e.source());
    }

    /**
     * Whether the node lies in a group that does not hold the other node.
     */
    private boolean leaves(Node2 node, Node2 other) {
        Node2 group = grouping.parentGroup(node);
        if (group == null) {
            return false;
        }
        for (Node2 n = other; n != null; n = grouping.parentGroup(n)) {
            if (n == group) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the edge is a part made by {@link #splitEdge}.
     */
    boolean isProcessed(Edge e) {
        return pairs.containsKey(e);
    }

    /**
     * Drops the bends of an edge that cannot be split, so it runs straight.
     */
    void resetEdge(Edge e, LayoutGraph graph) {
        graph.clearBends(e);
    }

    /**
     * Marks the parts with true.
     */
    DataProvider asDataProvider() {
        return new DataProviderAdapter() {
            public Object get(Object key) {
                return Boolean.valueOf(isProcessed((Edge) key));
            }
        };
    }

    EdgeList getSplitEdges() {
        return splitEdges;
    }

    EdgePair getPair(Edge part) {
        return (EdgePair) pairs.get(part);
    }

    NodeList getDummyNodes() {
        return dummyNodes;
    }

    /**
     * The group a split end node or a dummy belongs to; any other node itself.
     */
    Node2 mapNode(Node2 node) {
        Node2 group = (Node2) groups.get(node);
        return group != null ? group : node;
    }

    static void release(PathContext context) {
        context.sourceConstraints.clear();
        context.targetConstraints.clear();
        context.unmarked.clear();
        context.pairs.clear();
        context.splitEdges.clear();
        context.dummyNodes.clear();
        context.groups.clear();
        context.grouping.dispose();
    }

    /**
     * The group the node lies in, or null for a top-level node.
     */
    static Node2 findGroup(PathContext context, Node2 node, LayoutGraph graph) {
        return context.grouping.parentGroup(node);
    }

    /**
     * Splits one end of the edge at the given point on the border of the node's group. The ends of
     * the edge that are to be split get their constraints first; the new part starts at the end's
     * port and ends at a dummy node of size 0 at the point. The edge itself stays as it is.
     */
    static void splitEdge(PathContext context, Edge edge, Node2 node, NodeShape groupShape, LayoutPoint point, LayoutGraph graph) {
        if (context.isSourceSplit(edge)) {
            PathLayouter.accessApplyPortConstraint(edge, edge.source(), context.getSourceConstraint(edge), graph, true);
        }
        if (context.isTargetSplit(edge)) {
            PathLayouter.accessApplyPortConstraint(edge, edge.target(), context.getTargetConstraint(edge), graph, false);
        }
        Node2 dummy = graph.createNode();
        graph.setCenter(dummy, point.x, point.y);
        Node2 group = findGroup(context, node, graph);
        context.groups.put(node, group);
        context.groups.put(dummy, group);
        context.dummyNodes.add(dummy);

        boolean first = node == edge.source();
        Edge part;
        if (first) {
            part = graph.createEdge(node, dummy);
            graph.setSourcePointRel(part, graph.getSourcePointRel(edge));
            context.sourcePoints.set(part, point);
            context.targetPoints.set(part, graph.getTargetPoint(edge));
        } else {
            part = graph.createEdge(dummy, node);
            graph.setTargetPointRel(part, graph.getTargetPointRel(edge));
            context.sourcePoints.set(part, graph.getSourcePoint(edge));
            context.targetPoints.set(part, point);
        }
        context.pairs.put(part, new EdgePair(edge, first));
        context.splitEdges.add(part);
    }

    /**
     * Rounds the point to thousandths, so that crossings computed along different segments agree.
     */
    static LayoutPoint snapPoint(PathContext context, LayoutGraph graph, LayoutPoint point) {
        return new LayoutPoint(Math.rint(point.x * 1000.0D) / 1000.0D, Math.rint(point.y * 1000.0D) / 1000.0D);
    }

    /**
     * The way an edge runs into the group where the part crosses its border: 2 (down) at the top
     * border, 1 (up) at the bottom, 4 (right) at the left and 8 (left) at the right border.
     */
    static int getDirection(PathContext context, LayoutGraph graph, Edge part, boolean first) {
        LayoutRect r = graph.getBoundingBox(context.mapNode(first ? part.source() : part.target()));
        LayoutPoint p = first ? graph.getTargetPoint(part) : graph.getSourcePoint(part);
        double top = Math.abs(p.y - r.y);
        double bottom = Math.abs(p.y - (r.y + r.height));
        double left = Math.abs(p.x - r.x);
        double right = Math.abs(p.x - (r.x + r.width));
        double min = Math.min(Math.min(top, bottom), Math.min(left, right));
        return min == top ? 2 : min == bottom ? 1 : min == left ? 4 : 8;
    }

    static DataMap sourcePoints(PathContext context) {
        return context.sourcePoints;
    }

    static DataMap targetPoints(PathContext context) {
        return context.targetPoints;
    }
}
