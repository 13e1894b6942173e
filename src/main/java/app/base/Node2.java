package app.base;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Node of a {@link Graph}. Nodes are compared by identity.
 */
public class Node2 {
    Graph graph;
    int index;
    boolean hidden;
    /** The key {@link NodeList#sortNatural()} sorts by, given by {@link Graph#setOrder}. */
    int order;
    Edge firstOut;
    Edge lastOut;
    Edge firstIn;
    Edge lastIn;
    int outDegree;
    int inDegree;

    /**
     * For subclasses; {@link Graph#addNode(Node2)} puts such a node into the graph.
     */
    protected Node2(Graph owner) {
        this.graph = owner;
    }

    /**
     * Dense index, 0 to nodeCount()-1 over the nodes currently in the graph.
     */
    public int index() {
        return index;
    }

    /**
     * Same as {@link #index()}.
     */
    public int getIndex() {
        return index;
    }

    public int degree() {
        return outDegree + inDegree;
    }

    public int inDegree() {
        return inDegree;
    }

    public int outDegree() {
        return outDegree;
    }

    public Edge firstOutEdge() {
        return firstOut;
    }

    /**
     * Same as {@link #firstOutEdge()}.
     */
    public Edge firstOut() {
        return firstOut;
    }

    public Edge firstInEdge() {
        return firstIn;
    }

    /**
     * Same as {@link #firstInEdge()}.
     */
    public Edge firstIn() {
        return firstIn;
    }

    /**
     * All adjacent edges: out-edges, then in-edges.
     */
    public EdgeCursor edges() {
        Edge[] a = new Edge[degree()];
        int i = fillOut(a, 0);
        fillIn(a, i);
        return new Graph.EdgeArrayCursor(a);
    }

    public EdgeCursor outEdges() {
        Edge[] a = new Edge[outDegree];
        fillOut(a, 0);
        return new Graph.EdgeArrayCursor(a);
    }

    public EdgeCursor inEdges() {
        Edge[] a = new Edge[inDegree];
        fillIn(a, 0);
        return new Graph.EdgeArrayCursor(a);
    }

    public NodeCursor successors() {
        Node2[] a = new Node2[outDegree];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            a[i++] = e.target;
        }
        return new Graph.NodeArrayCursor(a);
    }

    public NodeCursor predecessors() {
        Node2[] a = new Node2[inDegree];
        int i = 0;
        for (Edge e = firstIn; e != null; e = e.nextIn) {
            a[i++] = e.source;
        }
        return new Graph.NodeArrayCursor(a);
    }

    /**
     * Successors, then predecessors.
     */
    public NodeCursor neighbors() {
        Node2[] a = new Node2[degree()];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            a[i++] = e.target;
        }
        for (Edge e = firstIn; e != null; e = e.nextIn) {
            a[i++] = e.source;
        }
        return new Graph.NodeArrayCursor(a);
    }

    public Graph getGraph() {
        return graph;
    }

    /**
     * The edge from this node to other, or null.
     */
    public Edge getEdgeTo(Node2 other) {
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            if (e.target == other) {
                return e;
            }
        }
        return null;
    }

    /**
     * Reorders the out-edges that firstOutEdge/nextOutEdge walk.
     */
    public void sortOutEdges(Comparator c) {
        Edge[] a = new Edge[outDegree];
        fillOut(a, 0);
        Arrays.sort(a, c);
        firstOut = null;
        lastOut = null;
        outDegree = 0;
        for (int i = 0; i < a.length; i++) {
            linkOut(a[i]);
        }
    }

    /**
     * Reorders the in-edges that firstInEdge/nextInEdge walk.
     */
    public void sortInEdges(Comparator c) {
        Edge[] a = new Edge[inDegree];
        fillIn(a, 0);
        Arrays.sort(a, c);
        firstIn = null;
        lastIn = null;
        inDegree = 0;
        for (int i = 0; i < a.length; i++) {
            linkIn(a[i]);
        }
    }

    /**
     * Null while the node is in its graph, non-null while it is hidden or removed.
     */
    public Object getHideMark() {
        return hidden ? graph : null;
    }

    /**
     * The node that stands for this one in the given graph; here, this node.
     */
    public Node2 resolveFor(Graph context) {
        return this;
    }

    private int fillOut(Edge[] a, int i) {
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            a[i++] = e;
        }
        return i;
    }

    private int fillIn(Edge[] a, int i) {
        for (Edge e = firstIn; e != null; e = e.nextIn) {
            a[i++] = e;
        }
        return i;
    }

    void linkOut(Edge e) {
        e.prevOut = lastOut;
        e.nextOut = null;
        if (lastOut != null) {
            lastOut.nextOut = e;
        } else {
            firstOut = e;
        }
        lastOut = e;
        outDegree++;
    }

    void linkIn(Edge e) {
        e.prevIn = lastIn;
        e.nextIn = null;
        if (lastIn != null) {
            lastIn.nextIn = e;
        } else {
            firstIn = e;
        }
        lastIn = e;
        inDegree++;
    }

    /**
     * Takes e out of the out-edges; e keeps its own links, so a walk standing on it can go on.
     */
    void unlinkOut(Edge e) {
        if (e.prevOut != null) {
            e.prevOut.nextOut = e.nextOut;
        } else {
            firstOut = e.nextOut;
        }
        if (e.nextOut != null) {
            e.nextOut.prevOut = e.prevOut;
        } else {
            lastOut = e.prevOut;
        }
        outDegree--;
    }

    void unlinkIn(Edge e) {
        if (e.prevIn != null) {
            e.prevIn.nextIn = e.nextIn;
        } else {
            firstIn = e.nextIn;
        }
        if (e.nextIn != null) {
            e.nextIn.prevIn = e.prevIn;
        } else {
            lastIn = e.prevIn;
        }
        inDegree--;
    }
}
