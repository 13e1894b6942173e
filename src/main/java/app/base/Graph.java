package app.base;

import app.util.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Directed graph with a registry of data providers. Hidden or removed elements drop out of every
 * cursor, count and index but stay valid and can be put back; indices stay dense.
 */
public class Graph {
    private final ArrayList nodes = new ArrayList();
    private final ArrayList edges = new ArrayList();
    private final Map providers = new HashMap();

    public Graph() {
    }

    public Node2 createNode() {
        Node2 n = new Node2(this);
        addNode(n);
        return n;
    }

    /**
     * Puts a node built by a subclass constructor into this graph.
     */
    public void addNode(Node2 n) {
        n.graph = this;
        n.hidden = false;
        n.index = nodes.size();
        nodes.add(n);
        onNodeCreated(n);
    }

    public Edge createEdge(Node2 s, Node2 t) {
        Edge e = new Edge(this, s, t);
        e.index = edges.size();
        edges.add(e);
        s.linkOut(e);
        t.linkIn(e);
        onEdgeCreated(e);
        return e;
    }

    /**
     * Creates an edge from v to w; the reference edges and positions are ignored, the edge is
     * appended to both adjacency lists.
     */
    public Edge createEdge(Node2 v, Edge e1, Node2 w, Edge e2, int d1, int d2) {
        return createEdge(v, w);
    }

    /**
     * Hook for subclasses, called when a node enters the graph through createNode or addNode.
     */
    protected void onNodeCreated(Node2 n) {
    }

    /**
     * Hook for subclasses, called when an edge is created.
     */
    protected void onEdgeCreated(Edge e) {
    }

    /**
     * Same as {@link #hideNode(Node2)}.
     */
    public void removeNode(Node2 n) {
        hideNode(n);
    }

    /**
     * Same as {@link #hideEdge(Edge)}.
     */
    public void removeEdge(Edge e) {
        hideEdge(e);
    }

    /**
     * Takes the node and its visible edges out of the graph.
     */
    public void hideNode(Node2 n) {
        if (n.hidden) {
            return;
        }
        for (Edge e = n.firstOut; e != null; e = n.firstOut) {
            hideEdge(e);
        }
        for (Edge e = n.firstIn; e != null; e = n.firstIn) {
            hideEdge(e);
        }
        n.hidden = true;
        nodes.remove(n.index);
        reindex(nodes, n.index);
    }

    /**
     * Puts the node back; its edges come back through unhideEdge.
     */
    public void unhideNode(Node2 n) {
        if (!n.hidden) {
            return;
        }
        n.hidden = false;
        n.index = nodes.size();
        nodes.add(n);
    }

    public void hideEdge(Edge e) {
        if (e.hidden) {
            return;
        }
        e.hidden = true;
        e.source.unlinkOut(e);
        e.target.unlinkIn(e);
        edges.remove(e.index);
        reindex(edges, e.index);
    }

    public void unhideEdge(Edge e) {
        if (!e.hidden) {
            return;
        }
        e.hidden = false;
        e.index = edges.size();
        edges.add(e);
        e.source.linkOut(e);
        e.target.linkIn(e);
    }

    public boolean contains(Node2 n) {
        return n.graph == this && !n.hidden;
    }

    public boolean contains(Edge e) {
        return e.graph == this && !e.hidden;
    }

    /**
     * Whether an edge s to t is present.
     */
    public boolean hasEdge(Node2 s, Node2 t) {
        return s.getEdgeTo(t) != null;
    }

    /**
     * Gives e new ends; it moves to the end of their adjacency lists.
     */
    public void reconnect(Edge e, Node2 newSource, Node2 newTarget) {
        if (!e.hidden) {
            e.source.unlinkOut(e);
            e.target.unlinkIn(e);
            newSource.linkOut(e);
            newTarget.linkIn(e);
        }
        e.source = newSource;
        e.target = newTarget;
    }

    /**
     * Swaps source and target of e in place.
     */
    public void reverseEdge(Edge e) {
        reconnect(e, e.target, e.source);
    }

    /**
     * Reorders nodes() and reassigns the indices.
     */
    public void sortNodes(Comparator c) {
        Collections.sort(nodes, c);
        reindex(nodes, 0);
    }

    /**
     * Gives each node its key in keys as the natural order {@link NodeList#sortNatural()} sorts
     * by; the first argument is ignored.
     */
    public void setOrder(Object ignored, DataProvider keys) {
        for (int i = 0; i < nodes.size(); i++) {
            ((Node2) nodes.get(i)).order = keys.getInt(nodes.get(i));
        }
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int edgeCount() {
        return edges.size();
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    /**
     * Cursor over a snapshot of the nodes, so nodes may be hidden or removed while iterating.
     */
    public NodeCursor nodes() {
        return new NodeArrayCursor(nodeArray());
    }

    /**
     * Same as {@link #nodes()}.
     */
    public NodeCursor nodeCursor() {
        return nodes();
    }

    /**
     * Same as {@link #nodes()}.
     */
    public NodeCursor getNodeCursor() {
        return nodes();
    }

    /**
     * Cursor over a snapshot of the edges, so edges may be hidden or removed while iterating.
     */
    public EdgeCursor edges() {
        return new EdgeArrayCursor(edgeArray());
    }

    public Node2[] nodeArray() {
        return (Node2[]) nodes.toArray(new Node2[nodes.size()]);
    }

    public Edge[] edgeArray() {
        return (Edge[]) edges.toArray(new Edge[edges.size()]);
    }

    /**
     * A new list of the current edges.
     */
    public EdgeList edgeList() {
        return new EdgeList(edges());
    }

    /**
     * The first node, or null when the graph is empty.
     */
    public Node2 firstNode() {
        return nodes.isEmpty() ? null : (Node2) nodes.get(0);
    }

    public NodeMap createNodeMap() {
        return Maps.createNodeMap();
    }

    public void disposeNodeMap(DataMap map) {
    }

    public EdgeMap createEdgeMap() {
        return Maps.createEdgeMap();
    }

    public void disposeEdgeMap(DataMap map) {
    }

    public DataMap createDataMap() {
        return Maps.createDataMap();
    }

    public void disposeDataMap(DataMap map) {
    }

    /**
     * The provider registered under key, or null.
     */
    public DataProvider getDataProvider(Object key) {
        return (DataProvider) providers.get(key);
    }

    /**
     * Same as {@link #getDataProvider(Object)}.
     */
    public DataProvider getProvider(Object key) {
        return getDataProvider(key);
    }

    /**
     * Same as {@link #getDataProvider(Object)}.
     */
    public DataProvider dataProvider(Object key) {
        return getDataProvider(key);
    }

    /**
     * Registers dp under key, replacing any provider registered there.
     */
    public void addDataProvider(Object key, DataProvider dp) {
        providers.put(key, dp);
    }

    /**
     * Same as {@link #addDataProvider(Object, DataProvider)}.
     */
    public void setDataProvider(Object key, DataProvider dp) {
        addDataProvider(key, dp);
    }

    /**
     * Same as {@link #addDataProvider(Object, DataProvider)}.
     */
    public void addData(Object key, DataProvider dp) {
        addDataProvider(key, dp);
    }

    public void removeDataProvider(Object key) {
        providers.remove(key);
    }

    /**
     * Same as {@link #removeDataProvider(Object)}.
     */
    public void removeData(Object key) {
        removeDataProvider(key);
    }

    public void mark(Edge e) {
        e.marked = true;
    }

    public boolean isMarked(Edge e) {
        return e.marked;
    }

    /**
     * Sets a second edge bit, independent of the mark.
     */
    public void setFlag(Edge e) {
        e.flagged = true;
    }

    public void clearFlag(Edge e) {
        e.flagged = false;
    }

    public boolean hasFlag(Edge e) {
        return e.flagged;
    }

    private static void reindex(ArrayList list, int from) {
        for (int i = from; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof Node2) {
                ((Node2) o).index = i;
            } else {
                ((Edge) o).index = i;
            }
        }
    }

    /**
     * Cursor over an array.
     */
    static class ArrayCursor implements ItemCursor {
        final Object[] items;
        int pos;

        ArrayCursor(Object[] items) {
            this.items = items;
        }

        public boolean ok() {
            return pos < items.length;
        }

        public Object current() {
            return items[pos];
        }

        public void next() {
            pos++;
        }

        public void toFirst() {
            pos = 0;
        }

        public int size() {
            return items.length;
        }
    }

    static class NodeArrayCursor extends ArrayCursor implements NodeCursor {
        NodeArrayCursor(Node2[] items) {
            super(items);
        }

        public Node2 node() {
            return (Node2) items[pos];
        }

        public Node2 current() {
            return node();
        }
    }

    static class EdgeArrayCursor extends ArrayCursor implements EdgeCursor {
        EdgeArrayCursor(Edge[] items) {
            super(items);
        }

        public Edge edge() {
            return (Edge) items[pos];
        }

        public Edge current() {
            return edge();
        }
    }
}
