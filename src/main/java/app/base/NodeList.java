/*
 * Typed list of nodes built on ObjectList. It can be filled from one node, an array, a cursor or a
 * collection, and its getters cast the stored elements back to Node2. Walks go through
 * NodeCellCursor, which reads each cell's info.
 */
package app.base;

import java.util.Collection;
import java.util.Comparator;

/**
 * List of nodes.
 */
public class NodeList extends ObjectList {
    public NodeList() {
    }

    public NodeList(Node2 n) {
        add(n);
    }

    public NodeList(Node2[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            add(nodes[i]);
        }
    }

    /**
     * Reads the cursor from its current position to its end. Afterwards ok() is false, so reusing
     * the cursor needs toFirst().
     */
    public NodeList(NodeCursor c) {
        for (; c.ok(); c.next()) {
            add(c.node());
        }
    }

    public NodeList(Collection c) {
        super(c);
    }

    public NodeCursor nodes() {
        return new NodeCellCursor();
    }

    public NodeCursor cursor() {
        return nodes();
    }

    /**
     * Same as {@link #nodes()}.
     */
    public NodeCursor nodeCursor() {
        return nodes();
    }

    public Node2 get(int i) {
        return (Node2) super.get(i);
    }

    public Node2 firstNode() {
        return (Node2) first();
    }

    /**
     * Same as {@link #firstNode()}.
     */
    public Node2 getFirstNode() {
        return firstNode();
    }

    public Node2 lastNode() {
        return (Node2) last();
    }

    public Node2 removeFirst() {
        return (Node2) super.removeFirst();
    }

    public Node2[] toNodeArray() {
        return (Node2[]) toArray(new Node2[size()]);
    }

    /**
     * This list itself.
     */
    public Collection toCollection() {
        // Returns the same object rather than a copy, so any change made through the returned
        // collection changes this list.
        return this;
    }

    /**
     * Sorts the nodes by the keys {@link Graph#setOrder} gave them; nodes with equal keys keep
     * their place.
     */
    public void sortNatural() {
        // Reads the order field, so the keys are the ones set by the last Graph.setOrder call, and
        // a node it never reached compares as 0. For example, keys a=2, b=0, c=1 turn the list a,
        // b, c into b, c, a.
        sort(Comparator.comparingInt(n -> ((Node2) n).order));
    }

    class NodeCellCursor extends CellCursor implements NodeCursor {
        public Node2 node() {
            return (Node2) cell.info;
        }

        public Node2 current() {
            return node();
        }
    }
}
