/*
 * Tracks one rectangular cell of a partition grid as four Segment sides indexed by TOP, RIGHT,
 * BOTTOM and LEFT. It also holds the nodes and edges placed in it, the recorded end points of the
 * edges it stands for, the group bounds of its nodes, and margin, spacing and selection values.
 * Sides begin as unit placeholders with initialized false; setCoordinates, setRectangle, or
 * mergeFrom with an initialized cell fill them, while setLine and setFromRealizer fit them to line
 * segments. mergeFrom joins two cells into one that covers both and chains their edge ends;
 * translate moves the sides and all tracked content by one offset.
 */
package app.layout2;

import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.geom.Segment;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.layout.NodeGeometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A partition grid cell.
 * 
 */
class PartitionCell {

    static final int TOP = 0;
    static final int RIGHT = 1;
    static final int BOTTOM = 2;
    static final int LEFT = 3;

    /**
     * Tolerance below which coordinate differences and realizer sizes count as zero.
     */
    private static final double EPSILON = 0.0001d;

    private final NodeList nodes = new NodeList();
    private final EdgeList edges = new EdgeList();
    /**
     * As setCoordinates fills them, TOP and BOTTOM span x values at a y position, and RIGHT and
     * LEFT span y values at an x position.
     */
    private final Segment[] sides;
    /**
     * Lists of EdgeEnd records; the first entry of each list decides getSourceNode and
     * getTargetNode.
     */
    private final List sourceEnds = new ArrayList();
    private final List targetEnds = new ArrayList();

    private boolean initialized;
    /**
     * Margin and spacing are only stored and returned by this class.
     */
    private double margin = 0d;
    private double spacing = 0d;
    /**
     * Extent of the added nodes; null until addNode or mergeFrom supplies one.
     */
    private GroupBounds groupBounds;
    private boolean selected;

    /**
     * Starts an uninitialized cell for one edge, recording its source and target points as the
     * first ends.
     */
    public PartitionCell(LayoutGraph graphView, Edge e) {
        this();
        
        this.sourceEnds.add(new EdgeEnd(e, graphView.getSourcePoint(e)));
        this.targetEnds.add(new EdgeEnd(e, graphView.getTargetPoint(e)));
    }

    public PartitionCell() {
        // Placeholder sides; because initialized is false, the first setCoordinates, or mergeFrom
        // with an initialized cell, replaces them.
        this.sides = new Segment[4];
        this.sides[TOP] = new Segment(0d, 1d, 0d);
        this.sides[BOTTOM] = new Segment(0d, 1d, 1d);
        this.sides[RIGHT] = new Segment(0d, 1d, 1d);
        this.sides[LEFT] = new Segment(0d, 1d, 0d);
        this.initialized = false;
    }

    public void mergeFrom(PartitionCell other, boolean furtherMerge) {
        // Geometry is merged only from an initialized cell; an uninitialized other leaves this
        // cell's sides and group bounds as they were, but its ends are still merged below.
        if (other.initialized) {
            if (this.initialized) {
                // Top and left take the minimum and right and bottom the maximum, so the merged
                // cell covers both.
                this.sides[TOP].takeMin(other.sides[TOP]);
                this.sides[RIGHT].takeMax(other.sides[RIGHT]);
                this.sides[BOTTOM].takeMax(other.sides[BOTTOM]);
                this.sides[LEFT].takeMin(other.sides[LEFT]);
                if (other.groupBounds != null && this.groupBounds == null) {
                    GroupBounds o = other.groupBounds;
                    // Builds a new GroupBounds from the other cell's values, so the two cells do
                    // not share one object.
                    this.groupBounds = new GroupBounds(o.getMinX(), o.getMaxX(), o.getMinY(), o.getMaxY());
                } else if (other.groupBounds != null) {
                    this.groupBounds.mergeFrom(other.groupBounds);
                }
            } else {
                this.sides[TOP] = other.sides[TOP].copy(false, false);
                this.sides[RIGHT] = other.sides[RIGHT].copy(false, false);
                this.sides[BOTTOM] = other.sides[BOTTOM].copy(false, false);
                this.sides[LEFT] = other.sides[LEFT].copy(false, false);
                final GroupBounds groupBounds = other.groupBounds;
                if (groupBounds != null) {
                    this.groupBounds = new GroupBounds(groupBounds.getMinX(), groupBounds.getMaxX(),
                            groupBounds.getMinY(), groupBounds.getMaxY());
                }
                this.initialized = true;
            }
        }

        // && binds tighter than ||, so ends are appended whenever furtherMerge is set or either
        // cell has no ends at all.
        if (furtherMerge || this.sourceEnds.isEmpty() && this.targetEnds.isEmpty() ||
                other.sourceEnds.isEmpty() && other.targetEnds.isEmpty()) {
            this.sourceEnds.addAll(other.getSourceEnds());
            this.targetEnds.addAll(other.targetEnds);
            return;
        }

        // Otherwise the cells are joined end to end. For a cell from edge B→C and another from
        // A→B, B matches, so this cell takes A's source ends and spans A to C. In any other case
        // it takes the other cell's target ends.
        if (this.getSourceNode() == other.getTargetNode()) {
            this.sourceEnds.clear();
            this.sourceEnds.addAll(other.getSourceEnds());
            return;
        }

        this.targetEnds.clear();
        this.targetEnds.addAll(other.getTargetEnds());
    }

    /**
     * A near-zero width or height uses the axis-aligned box through setCoordinates; otherwise each
     * polygon side from getCorners is passed to setLine.
     */
    void setFromRealizer(LabelGeometry realizer) {
        if (isDegenerate(realizer)) {
            LayoutRect r = realizer.getBox();
            setCoordinates(r.getX(), r.getY(), r.getWidth(), r.getHeight());
            return;
        }
        LayoutPoint[] corners = LabelGeometry.getCorners(realizer);
        for (int i = 0; i < corners.length; ++i) {
            LayoutPoint p0 = corners[i];
            LayoutPoint p1 = corners[(i + 1) % corners.length];
            setLine(p0.x, p0.y, p1.x, p1.y);
        }
    }

    private static boolean isDegenerate(LabelGeometry realizer) {
        return Math.abs(realizer.getWidth()) < EPSILON || Math.abs(realizer.getHeight()) < EPSILON;
    }

    public void setRectangle(LayoutRect rectangle) {
        setCoordinates(rectangle.getX(), rectangle.getY(), rectangle.getWidth(),
                rectangle.getHeight());
    }

    /**
     * A width or height of zero or less is ignored. For x 10, y 20, width 30 and height 40, the
     * sides become TOP 10..40 at y 20, BOTTOM 10..40 at y 60, RIGHT 20..60 at x 40 and LEFT 20..60
     * at x 10.
     */
    public void setCoordinates(double x, double y, double width, double height) {
        if (width > 0 && height > 0) {
            // An initialized cell keeps its Segment objects and updates them in place rather than
            // replacing them.
            if (this.initialized) {
                this.getSide(TOP).setHorizontal(x, x + width, y);
                this.getSide(BOTTOM).setVertical(x, x + width, y + height);
                this.getSide(RIGHT).setVertical(y, y + height, x + width);
                this.getSide(LEFT).setHorizontal(y, y + height, x);
            } else {
                this.sides[TOP] = new Segment(x, x + width, y);
                this.sides[BOTTOM] = new Segment(x, x + width, y + height);
                this.sides[RIGHT] = new Segment(y, y + height, x + width);
                this.sides[LEFT] = new Segment(y, y + height, x);
                this.initialized = true;
            }
        }
    }

    /**
     * Orders the endpoints twice: lowx/highx by x, carrying the matching y values as lowy/highy,
     * and lowX..highY by y. Axis-parallel and point input is padded by 0.5 on the missing axis, so
     * setLine(0, 5, 10, 5) sets TOP 0..10 at 5, RIGHT 4.5..5.5 at 10, BOTTOM 0..10 at 5 and LEFT
     * 4.5..5.5 at 0. initialized is never changed here.
     */
    public void setLine(double x0, double y0, double x1, double y1) {
        double lowx = (x0 < x1) ? x0 : x1;
        double highx = (x0 < x1) ? x1 : x0;
        double lowy = (x0 < x1) ? y0 : y1;
        double highy = (x0 < x1) ? y1 : y0;
        double lowX = (y0 < y1) ? x0 : x1;
        double highX = (y0 < y1) ? x1 : x0;
        double lowY = (y0 < y1) ? y0 : y1;
        double highY = (y0 < y1) ? y1 : y0;

        if (Math.abs(x0 - x1) > EPSILON) {
            // Only a slanted line is fitted with four-argument segments through takeMin and
            // takeMax; the axis-parallel and point cases below call the sides' setters instead.
            if (Math.abs(y0 - y1) > EPSILON) {
                this.sides[TOP].takeMin(new Segment(lowx, highx, lowy, highy));
                this.sides[RIGHT].takeMax(new Segment(lowY, highY, lowX, highX));
                this.sides[BOTTOM].takeMax(new Segment(lowx, highx, lowy, highy));
                this.sides[LEFT].takeMin(new Segment(lowY, highY, lowX, highX));
            } else {
                this.sides[TOP].setHorizontal(lowx, highx, lowY);
                this.sides[RIGHT].setVertical(lowY - 0.5, highY + 0.5, highx);
                this.sides[BOTTOM].setVertical(lowx, highx, highY);
                this.sides[LEFT].setHorizontal(lowY - 0.5, highY + 0.5, lowx);
            }
        } else if (Math.abs(y0 - y1) > EPSILON) {
            this.sides[TOP].setHorizontal(lowx - 0.5, highx + 0.5, lowY);
            this.sides[RIGHT].setVertical(lowY, highY, highx);
            this.sides[BOTTOM].setVertical(lowx - 0.5, highx + 0.5, highY);
            this.sides[LEFT].setHorizontal(lowY, highY, lowx);
        } else {
            this.sides[TOP].setHorizontal(lowx - 0.5, highx + 0.5, lowY);
            this.sides[RIGHT].setVertical(lowY - 0.5, highY + 0.5, highx);
            this.sides[BOTTOM].setVertical(lowx - 0.5, highx + 0.5, highY);
            this.sides[LEFT].setHorizontal(lowY - 0.5, highY + 0.5, lowx);
        }
    }

    public double getMinX() {
        // Combines the low ends of the top and bottom sides with the left side's getMin value; the
        // other three extremes follow the same pattern for their axis and side.
        return Math.min(sides[TOP].getLow(), Math.min(sides[BOTTOM].getLow(), sides[LEFT].getMin()));
    }

    public double getMinY() {
        return Math.min(sides[TOP].getMin(), Math.min(sides[RIGHT].getLow(), sides[LEFT].getLow()));
    }

    public double getMaxX() {
        return Math.max(sides[TOP].getHigh(), Math.max(sides[BOTTOM].getHigh(), sides[RIGHT].getMax()));
    }

    public double getMaxY() {
        return Math.max(sides[RIGHT].getHigh(), Math.max(sides[BOTTOM].getMax(), sides[LEFT].getHigh()));
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public NodeCursor getNodes() {
        return this.nodes.cursor();
    }

    /**
     * The first node sets groupBounds from its node bounds; later nodes widen it with their box,
     * passed in minX, maxX, minY, maxY order.
     */
    public void addNode(Node2 node, LayoutGraph graph) {
        this.nodes.add(node);

        if (this.groupBounds == null) {
            this.groupBounds = new GroupBounds(graph.getNodeBounds(node));
        } else {
            LayoutRect r = NodeGeometry.getBox(graph, node);
            this.groupBounds.extend(r.getX(), r.getX() + r.getWidth(), r.getY(), r.getY() + r.getHeight());
        }
    }

    public EdgeCursor getEdges() {
        return this.edges.cursor();
    }

    public void addEdge(Edge edge) {
        this.edges.add(edge);
    }

    public List getSourceEnds() {
        return sourceEnds;
    }

    public List getTargetEnds() {
        return targetEnds;
    }

    public Segment getSide(int orientation) {
        return this.sides[orientation];
    }

    /**
     * Same as getMinX; getY likewise equals getMinY.
     */
    public double getX() {
        return this.getMinX();
    }

    public double getY() {
        return this.getMinY();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * An uninitialized cell is left entirely untouched, including its nodes, bends and ends.
     * Otherwise nodes, edge bends, recorded end points and groupBounds, if any, all shift by the
     * same delta.
     */
    public void translate(double deltaX, double deltaY) {
        // Horizontal sides take deltaX through setMin and deltaY through setPos, and vertical
        // sides take the reverse, matching how setCoordinates lays them out.
        if (this.initialized) {
            this.sides[TOP].setMin(deltaX);
            this.sides[TOP].setPos(deltaY);

            this.sides[RIGHT].setMin(deltaY);
            this.sides[RIGHT].setPos(deltaX);

            this.sides[BOTTOM].setMin(deltaX);
            this.sides[BOTTOM].setPos(deltaY);

            this.sides[LEFT].setMin(deltaY);
            this.sides[LEFT].setPos(deltaX);

            for (NodeCursor nc = this.getNodes(); nc.ok(); nc.next()) {
                Node2 node = nc.node();
                // Each node and edge is moved in the LayoutGraph it belongs to.
                NodeBounds nb = ((LayoutGraph) node.getGraph()).getNodeBounds(node);
                nb.setLocation(nb.getX() + deltaX, nb.getY() + deltaY);
            }
            
            for (EdgeCursor ec = this.getEdges(); ec.ok(); ec.next()) {
                Edge edge = ec.edge();
                BendList bends = ((LayoutGraph) edge.getGraph()).getBends(edge);
                for (int i = 0; i < bends.size(); ++i) {
                    LayoutPoint p = bends.getPoint(i);
                    bends.setPoint(i, p.getX() + deltaX, p.getY() + deltaY);
                }
            }
            
            // The EdgeEnd objects are shifted in place, so another cell whose lists received the
            // same objects through mergeFrom sees the moved points too.
            Iterator it = this.sourceEnds.iterator();
            while (it.hasNext()) {
                EdgeEnd end = (EdgeEnd) it.next();
                end.setX(end.getX() + deltaX);
                end.setY(end.getY() + deltaY);
            }

            it = this.targetEnds.iterator();
            while (it.hasNext()) {
                EdgeEnd end = (EdgeEnd) it.next();
                end.setX(end.getX() + deltaX);
                end.setY(end.getY() + deltaY);
            }

            if (this.groupBounds != null) {
                this.groupBounds.translate(deltaX, deltaY);
            }
        }
    }

    public Node2 getSourceNode() {
        // Null when no source ends are recorded; otherwise the source of the first end's edge,
        // which mergeFrom compares to decide how to chain cells.
        return this.sourceEnds.isEmpty() ? null : ((EdgeEnd) this.sourceEnds.get(0)).getEdge().getSource();
    }

    public Node2 getTargetNode() {
        return this.targetEnds.isEmpty() ? null : ((EdgeEnd) this.targetEnds.get(0)).getEdge().getTarget();
    }

    public double getCenterX() {
        // For a minX of 10 and a maxX of 40, the center is 25.
        return (this.getMinX() + this.getMaxX()) * 0.5d;
    }

    public double getCenterY() {
        return (this.getMinY() + this.getMaxY()) * 0.5d;
    }

    public GroupBounds getGroupBounds() {
        return groupBounds;
    }

    public double getWidth() {
        return this.getMaxX() - this.getMinX();
    }

    public double getHeight() {
        return this.getMaxY() - this.getMinY();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
