/*
 * Default implementation of the Editor and NodeInfo operations for layout cells. It stores the
 * lane, index, owning group, style and root node. The edge, node, handle and slot-creation
 * operations throw UnsupportedOperationException, and the other getters return null or zero, so a
 * subclass such as Cell overrides only what it supports. Most of the short NodeInfo methods at the
 * end delegate to a getter, so overriding that getter also changes the NodeInfo answer.
 */
package app.graph.layout2;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.geom.Segment;
import app.labels.NodeBounds;
import app.graph.layout4.Direction;
import app.graph.layout4.NodeLayer;
import app.labels.PortConstraint;
import app.graph.partition.model.EdgeGroup;
import app.graph.partition.model.Group;
import app.graph.partition.model.Lane;
import app.graph.partition.model.Style;

abstract class BaseCell implements Editor {
    Lane lane;
    int index;
    /**
     * Fixed at construction and may be null: LayoutEngine builds its cells with a null group and a
     * null style.
     */
    final Group owner;
    Style style;
    Node2 rootNode;

    BaseCell(Group group, Style style) {
        this.owner = group;
        this.style = style;
    }

    /**
     * A base cell has no direction of its own, so it reports NONE; Cell overrides this with the
     * direction it was built with.
     */
    public Direction getType() {
        return Direction.NONE_INSTANCE;
    }

    public final Style getStyle() {
        return this.style;
    }

    public final Group getOwner() {
        return this.owner;
    }

    /**
     * A base cell carries no edge, and the node() and edge() views fail the same way unless a
     * subclass overrides these getters.
     */
    public Edge getEdge() {
        throw new UnsupportedOperationException();
    }

    public Node2 getNode() {
        throw new UnsupportedOperationException();
    }

    public EdgeGroup getHandles() {
        return null;
    }

    /**
     * setLane must be called first; with no lane set, this throws NullPointerException.
     */
    public int getChildCount() {
        return this.lane.size();
    }

    /**
     * The base cell has no handles, so rank() is 0 here; Cell overrides this with its handle
     * count.
     */
    public int getSize() {
        return 0;
    }

    public Node2 getParentNode() {
        return null;
    }

    public Object getData() {
        return null;
    }

    /**
     * Returns the node stored by setRootNode, while getNode throws instead.
     */
    public Node2 getRootNode() {
        return this.rootNode;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Unlike getSlot, which answers null, creating a slot throws on a base cell, so
     * segment(offset, reference) fails unless overridden.
     */
    public Segment createSlot(int id, NodeBounds bounds) {
        throw new UnsupportedOperationException();
    }

    public Segment getSlot(int id) {
        return null;
    }

    public void setLane(Lane lane) {
        this.lane = lane;
    }

    public ListCell createHandle(Edge edge) {
        throw new UnsupportedOperationException();
    }

    public void addEdge(Edge edge) {
        throw new UnsupportedOperationException();
    }

    public void addNode(Node2 node) {
        throw new UnsupportedOperationException();
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRootNode(Node2 rootNode) {
        this.rootNode = rootNode;
    }

    public void setHandle(ListCell h) {
        throw new UnsupportedOperationException();
    }

    public ListCell getFirstHandle() {
        return null;
    }

    // NodeInfo view of the getters above.
    public Node2 node() {
        return getNode();
    }

    public Edge edge() {
        return getEdge();
    }

    public Segment segment(int offset) {
        return getSlot(offset);
    }

    public Segment segment(int offset, NodeBounds reference) {
        return createSlot(offset, reference);
    }

    public ListCell cell() {
        return getFirstHandle();
    }

    public int rank() {
        return getSize();
    }

    public Object data() {
        return getData();
    }

    /**
     * Returns the node stored by setRootNode, not the Group held in the owner field.
     */
    public Node2 owner() {
        return getRootNode();
    }

    public int index() {
        return getIndex();
    }

    /**
     * Reports the size of the assigned lane through getChildCount, so it has the same setLane
     * precondition.
     */
    public int level() {
        return getChildCount();
    }

    public Node2 parent() {
        return getParentNode();
    }

    /**
     * No getter backs group, layer or constraint, so a base cell answers null for all three.
     */
    public app.graph.layout4.EdgeGroup group() {
        return null;
    }

    public Direction direction() {
        return getType();
    }

    public NodeLayer layer() {
        return null;
    }

    public PortConstraint constraint() {
        return null;
    }
}
