package app.labels;

import app.base.DataMap;
import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeMap;
import app.base.ObjectList;
import app.geom.EdgeSegments;
import app.geom.Size;
import app.geom.LabelBox;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Graph with a layout: one {@link NodeBounds} per node, one {@link BendList} per edge, and the
 * labels of nodes and edges.
 * <p>
 * A node's x,y is its upper-left corner. The end points of an edge are stored relative to the
 * centres of its nodes and the bends are stored absolute. Point getters and setters without a
 * suffix work with absolute points, the <code>...PointRel</code> ones with the stored offsets.
 */
public class LayoutGraph extends Graph implements LabelLayoutProvider {
    /**
     * Control flag; stays false.
     */
    public static boolean flag = false;

    private static final LabelModelHolder[] NO_NODE_LABELS = new LabelModelHolder[0];
    private static final PortLayout[] NO_EDGE_LABELS = new PortLayout[0];

    private final Map nodeBounds = new HashMap();
    private final Map edgeLayouts = new HashMap();
    private final Map nodeLabels = new HashMap();
    private final Map edgeLabels = new HashMap();
    private final Map nodeLabelOwners = new HashMap();
    private final Map edgeLabelOwners = new HashMap();
    private NodeMap levels;
    private final Map labelBoxes = new HashMap();
    private DataMap nodeOffsets;
    private NodeMap positionMap;

    public LayoutGraph() {
    }

    protected void onNodeCreated(Node2 n) {
        nodeBounds.put(n, new NodeBounds());
    }

    protected void onEdgeCreated(Edge e) {
        edgeLayouts.put(e, new BendList());
    }

    // node geometry

    /**
     * The stored bounds of the node; changing them moves or resizes the node.
     */
    public NodeBounds getNodeBounds(Node2 n) {
        return (NodeBounds) nodeBounds.get(n);
    }

    /**
     * Same as {@link #getNodeBounds(Node2)}.
     */
    public NodeBounds nodeBounds(Node2 n) {
        return getNodeBounds(n);
    }

    /**
     * Same as {@link #getNodeBounds(Node2)}.
     */
    public NodeBounds getNodeLayout(Node2 n) {
        return getNodeBounds(n);
    }

    /**
     * Same as {@link #getNodeBounds(Node2)}.
     */
    public NodeBounds getNodeContext(Object node) {
        return getNodeBounds((Node2) node);
    }

    public double getX(Node2 n) {
        return getNodeBounds(n).getX();
    }

    public double getY(Node2 n) {
        return getNodeBounds(n).getY();
    }

    public double getWidth(Node2 n) {
        return getNodeBounds(n).getWidth();
    }

    public double getHeight(Node2 n) {
        return getNodeBounds(n).getHeight();
    }

    public double getCenterX(Node2 n) {
        NodeBounds b = getNodeBounds(n);
        return b.getX() + b.getWidth() / 2;
    }

    public double getCenterY(Node2 n) {
        NodeBounds b = getNodeBounds(n);
        return b.getY() + b.getHeight() / 2;
    }

    /**
     * The upper-left corner of the node.
     */
    public LayoutPoint getLocation(Node2 n) {
        return new LayoutPoint(getX(n), getY(n));
    }

    public LayoutPoint getCenter(Node2 n) {
        return new LayoutPoint(getCenterX(n), getCenterY(n));
    }

    /**
     * Moves the upper-left corner of the node to (x, y).
     */
    public void setLocation(Node2 n, double x, double y) {
        getNodeBounds(n).setLocation(x, y);
    }

    public void setLocation(Node2 n, LayoutPoint p) {
        setLocation(n, p.x, p.y);
    }

    public void setCenter(Node2 n, double x, double y) {
        NodeBounds b = getNodeBounds(n);
        b.setLocation(x - b.getWidth() / 2, y - b.getHeight() / 2);
    }

    public void moveBy(Node2 n, double dx, double dy) {
        NodeBounds b = getNodeBounds(n);
        b.setLocation(b.getX() + dx, b.getY() + dy);
    }

    /**
     * Resizes the node; its upper-left corner stays.
     */
    public void setSize(Node2 n, double width, double height) {
        getNodeBounds(n).setSize(width, height);
    }

    public Size getSize(Node2 n) {
        return new Size(getWidth(n), getHeight(n));
    }

    /**
     * A detached copy of the node's bounds.
     */
    public LayoutRect getBoundingBox(Node2 n) {
        NodeBounds b = getNodeBounds(n);
        return new LayoutRect(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /**
     * The outline edge paths are clipped at: a detached copy of the node's bounds.
     */
    public NodeShape getNodeShape(Node2 n) {
        NodeBounds b = getNodeBounds(n);
        return new NodeShape(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    // whole graph

    /**
     * The smallest rectangle that holds every node and every edge point; empty for an empty graph.
     */
    public Rectangle getBounds() {
        return BoundsCalc.compute(this, nodes(), edges(), false, false, true).getBounds();
    }

    /**
     * The width of {@link #getBounds()}.
     */
    public double getWidth() {
        return getBounds().getWidth();
    }

    /**
     * The height of {@link #getBounds()}.
     */
    public double getHeight() {
        return getBounds().getHeight();
    }

    /**
     * An upper bound of the node indices, for arrays indexed by node: node indices are dense, so
     * this is the node count.
     */
    public int getNodeSlots() {
        return nodeCount();
    }

    /**
     * The node's position in the node sequence counted from the front, 0 for the first node
     * (app.layout.router.EdgeComparator).
     */
    public int getForwardIndex(Node2 n) {
        return n.index();
    }

    /**
     * The node's position in the node sequence counted from the back, 0 for the last node.
     */
    public int getBackwardIndex(Node2 n) {
        return nodeCount() - 1 - n.index();
    }

    /**
     * The level of each node, as last stored with {@link #setLevels}; a new empty map when none was
     * stored (GroupLayerLayouter).
     */
    public NodeMap levels() {
        return levels != null ? levels : createNodeMap();
    }

    public void setLevels(NodeMap levels) {
        this.levels = levels;
    }

    /**
     * The label box stored for the node with {@link #setLabel}; an empty box when none was stored
     * (app.graph.layout2).
     */
    public LabelBox getLabel(Node2 n) {
        LabelBox box = (LabelBox) labelBoxes.get(n);
        return box != null ? box : new LabelBox(0.0, 0.0);
    }

    public void setLabel(Node2 n, LabelBox box) {
        labelBoxes.put(n, box);
    }

    /**
     * Stores the offset of each node from the top of its group's bounds (app.graph.layout2).
     */
    public void setNodeOffsets(DataMap offsets) {
        this.nodeOffsets = offsets;
    }

    /**
     * The gap kept free beside nodes when looking for free space between them (BusRouter); 0, as
     * nothing sets it.
     */
    public double getHorizontalSpacing() {
        return 0;
    }

    public double getVerticalSpacing() {
        return 0;
    }

    /**
     * The per-node position map, as last stored with {@link #setPositionMap}; a new empty map when
     * none was stored (BusRouter).
     */
    public NodeMap getPositionMap() {
        return positionMap != null ? positionMap : createNodeMap();
    }

    public void setPositionMap(NodeMap positionMap) {
        this.positionMap = positionMap;
    }

    // edge geometry

    /**
     * The stored layout of the edge; changing it changes the edge.
     */
    public BendList getEdgeLayout(Edge e) {
        return (BendList) edgeLayouts.get(e);
    }

    /**
     * Same as {@link #getEdgeLayout(Edge)}.
     */
    public BendList getBends(Edge e) {
        return getEdgeLayout(e);
    }

    /**
     * Same as {@link #getEdgeLayout(Edge)}.
     */
    public BendList getLabelLayout(Object edge) {
        return getEdgeLayout((Edge) edge);
    }

    /**
     * A new list of the bends of the edge, without its end points.
     */
    public ObjectList getPointList(Edge e) {
        BendList bl = getEdgeLayout(e);
        ObjectList list = new ObjectList();
        for (int i = 0; i < bl.pointCount(); i++) {
            list.add(bl.getPoint(i));
        }
        return list;
    }

    /**
     * Replaces the bends of the edge by the given points.
     */
    public void setPoints(Edge e, ObjectList points) {
        BendList bl = getEdgeLayout(e);
        bl.clear();
        for (Iterator it = points.iterator(); it.hasNext(); ) {
            LayoutPoint p = (LayoutPoint) it.next();
            bl.addPoint(p.x, p.y);
        }
    }

    public void clearBends(Edge e) {
        getEdgeLayout(e).clear();
    }

    /**
     * Removes bends that repeat the point before them (PolylineEdgeRouter).
     */
    public void normalizePath(Edge e) {
        ObjectList points = new ObjectList();
        LayoutPoint last = getSourcePoint(e);
        for (Iterator it = getPointList(e).iterator(); it.hasNext(); ) {
            LayoutPoint p = (LayoutPoint) it.next();
            if (!p.equals(last)) {
                points.add(p);
            }
            last = p;
        }
        setPoints(e, points);
    }

    /**
     * The polyline from the source point over the bends to the target point.
     */
    public EdgeSegments getPath(Edge e) {
        BendList bl = getEdgeLayout(e);
        LayoutPoint[] points = new LayoutPoint[bl.pointCount() + 2];
        points[0] = getSourcePoint(e);
        for (int i = 0; i < bl.pointCount(); i++) {
            points[i + 1] = bl.getPoint(i);
        }
        points[points.length - 1] = getTargetPoint(e);
        return new EdgeSegments(points);
    }

    public LayoutPoint getSourcePoint(Edge e) {
        return toAbsolute(e.source(), getEdgeLayout(e).getSourcePoint());
    }

    public LayoutPoint getTargetPoint(Edge e) {
        return toAbsolute(e.target(), getEdgeLayout(e).getTargetPoint());
    }

    public void setSourcePoint(Edge e, LayoutPoint p) {
        getEdgeLayout(e).setSourcePoint(toRelative(e.source(), p));
    }

    public void setTargetPoint(Edge e, LayoutPoint p) {
        getEdgeLayout(e).setTargetPoint(toRelative(e.target(), p));
    }

    /**
     * The source point as an offset from the source node's centre.
     */
    public LayoutPoint getSourcePointRel(Edge e) {
        return getEdgeLayout(e).getSourcePoint();
    }

    /**
     * The target point as an offset from the target node's centre.
     */
    public LayoutPoint getTargetPointRel(Edge e) {
        return getEdgeLayout(e).getTargetPoint();
    }

    public void setSourcePointRel(Edge e, LayoutPoint p) {
        getEdgeLayout(e).setSourcePoint(p);
    }

    public void setTargetPointRel(Edge e, LayoutPoint p) {
        getEdgeLayout(e).setTargetPoint(p);
    }

    private LayoutPoint toAbsolute(Node2 n, LayoutPoint offset) {
        return new LayoutPoint(getCenterX(n) + offset.x, getCenterY(n) + offset.y);
    }

    private LayoutPoint toRelative(Node2 n, LayoutPoint p) {
        return new LayoutPoint(p.x - getCenterX(n), p.y - getCenterY(n));
    }

    // labels

    /**
     * The labels of the node; an empty array if it has none.
     */
    public LabelModelHolder[] getNodeLabels(Object node) {
        LabelModelHolder[] labels = (LabelModelHolder[]) nodeLabels.get(node);
        return labels != null ? labels : NO_NODE_LABELS;
    }

    /**
     * The labels of the edge; an empty array if it has none.
     */
    public PortLayout[] getEdgeLabels(Object edge) {
        PortLayout[] labels = (PortLayout[]) edgeLabels.get(edge);
        return labels != null ? labels : NO_EDGE_LABELS;
    }

    public void setNodeLabels(Node2 n, LabelModelHolder[] labels) {
        setLabels(nodeLabels, nodeLabelOwners, n, labels);
    }

    public void setEdgeLabels(Edge e, PortLayout[] labels) {
        setLabels(edgeLabels, edgeLabelOwners, e, labels);
    }

    private static void setLabels(Map labelMap, Map ownerMap, Object owner, Object[] labels) {
        Object[] old = (Object[]) labelMap.put(owner, labels);
        if (old != null) {
            for (int i = 0; i < old.length; i++) {
                ownerMap.remove(old[i]);
            }
        }
        for (int i = 0; i < labels.length; i++) {
            ownerMap.put(labels[i], owner);
        }
    }

    /**
     * The node that owns the label, or null.
     */
    public Node2 nodeOf(LabelModelHolder label) {
        return (Node2) nodeLabelOwners.get(label);
    }

    /**
     * The edge that owns the label, or null.
     */
    public Edge edgeOf(PortLayout label) {
        return (Edge) edgeLabelOwners.get(label);
    }
}
