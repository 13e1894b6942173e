package app.util;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;

import java.util.ArrayList;

/**
 * Hides nodes and edges of a graph temporarily and records them, so they can be put back.
 * Hiding a node also hides (and records) its visible edges.
 */
public class GraphHider {
    private final Graph graph;
    /** Nodes and edges hidden by this hider and not yet unhidden, in order of hiding. */
    private final ArrayList hidden = new ArrayList();
    private final NodeList pendingNodes = new NodeList();
    private final EdgeList pendingEdges = new EdgeList();

    public GraphHider(Graph graph) {
        this.graph = graph;
    }

    public void hideNode(Node2 n) {
        if (!graph.contains(n)) {
            return;
        }
        for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
            hideEdge(ec.edge());
        }
        graph.hideNode(n);
        hidden.add(n);
    }

    public void hideNodes(NodeList nodes) {
        for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
            hideNode(nc.node());
        }
    }

    public void hideEdge(Edge e) {
        if (!graph.contains(e)) {
            return;
        }
        graph.hideEdge(e);
        hidden.add(e);
    }

    public void hideEdges(EdgeList edges) {
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            hideEdge(ec.edge());
        }
    }

    /**
     * Puts n back; with withEdges also the edges this hider hid at n whose other end is present.
     */
    public void unhideNode(Node2 n, boolean withEdges) {
        graph.unhideNode(n);
        hidden.remove(n);
        if (withEdges) {
            Object[] a = hidden.toArray();
            for (int i = 0; i < a.length; i++) {
                if (a[i] instanceof Edge) {
                    Edge e = (Edge) a[i];
                    if ((e.source() == n || e.target() == n) && graph.contains(e.opposite(n))) {
                        unhideEdge(e);
                    }
                }
            }
        }
    }

    public void unhideNodes(NodeList nodes, boolean withEdges) {
        for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
            unhideNode(nc.node(), withEdges);
        }
    }

    public void unhideEdge(Edge e) {
        graph.unhideEdge(e);
        hidden.remove(e);
    }

    public void unhideEdges(EdgeList edges) {
        for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
            unhideEdge(ec.edge());
        }
    }

    /**
     * Unhides every edge this hider hid whose ends are both in the graph, in reverse order of
     * hiding; the edges of hidden nodes stay hidden with them.
     */
    public void unhideEdges() {
        for (int i = hidden.size() - 1; i >= 0; i--) {
            if (hidden.get(i) instanceof Edge && graph.contains(((Edge) hidden.get(i)).source())
                && graph.contains(((Edge) hidden.get(i)).target())) {
                graph.unhideEdge((Edge) hidden.remove(i));
            }
        }
    }

    /**
     * Unhides everything this hider hid, in reverse order of hiding.
     */
    public void unhideAll() {
        for (int i = hidden.size() - 1; i >= 0; i--) {
            Object o = hidden.remove(i);
            if (o instanceof Node2) {
                graph.unhideNode((Node2) o);
            } else {
                graph.unhideEdge((Edge) o);
            }
        }
    }

    /**
     * Ends the hiding of edges, as {@link #unhideEdges()}; hidden nodes stay hidden until
     * {@link #unhideAll()}.
     */
    public void finish() {
        unhideEdges();
    }

    /**
     * The nodes this hider hid that are still hidden.
     */
    public NodeCursor hiddenNodes() {
        NodeList list = new NodeList();
        for (int i = 0; i < hidden.size(); i++) {
            if (hidden.get(i) instanceof Node2) {
                list.add(hidden.get(i));
            }
        }
        return list.nodes();
    }

    /**
     * The edges this hider hid that are still hidden.
     */
    public EdgeCursor hiddenEdges() {
        EdgeList list = new EdgeList();
        for (int i = 0; i < hidden.size(); i++) {
            if (hidden.get(i) instanceof Edge) {
                list.add(hidden.get(i));
            }
        }
        return list.edges();
    }

    /**
     * Collects n, to be hidden by {@link #hide()}.
     */
    public void addNode(Node2 n) {
        pendingNodes.add(n);
    }

    /**
     * Collects e, to be hidden by {@link #hide()}.
     */
    public void addEdge(Edge e) {
        pendingEdges.add(e);
    }

    /**
     * Forgets the collected nodes and edges.
     */
    public void clear() {
        pendingNodes.clear();
        pendingEdges.clear();
    }

    /**
     * Hides everything collected.
     */
    public void hide() {
        hideEdges(pendingEdges);
        hideNodes(pendingNodes);
    }

    /**
     * The collected nodes.
     */
    public NodeList getNodes() {
        return pendingNodes;
    }
}
