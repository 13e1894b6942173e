/*
 * Finds a straight run of edges in a laid-out graph. It starts at a node and repeatedly follows
 * the incident edge whose far end lies to the right (horizontal) or below (vertical) on the same
 * line. build drives the walk through findNextEdge, then stores the edges, both end nodes and the
 * straight-line distance between the ends. A node with no such edge yields an empty chain.
 */
package app.graph.layout;

import app.geom.LayoutPoint;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Edge;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.table.Decryptor;

class EdgeChain {
    private final EdgeList edges;
    private final Node2 first;
    private final Node2 last;
    private final double length;
    private static final long key = Decryptor.link(2820894648235815880L, 8287257524694858367L, null).advance(125597084049807L);

    /**
     * factory method to discover an edge chain,
     * starting at the given node in the given direction,
     * within the given layout result
     */
    static EdgeChain build(LayoutGraph result, Node2 snode,
                           boolean horizDir) {
        EdgeList edges = new EdgeList();
        Node2 first = snode;
        Node2 last = first;
        Edge e = findNextEdge(result, last, horizDir);
        // Each step moves to a strictly larger x (or y), so no node is revisited and the walk
        // ends.
        while (e != null) {
            last = e.opposite(last);
            edges.add(e);
            e = findNextEdge(result, last, horizDir);
        }

        if (edges.isEmpty()) {
            return new EdgeChain();
        }

        LayoutPoint loc1 = result.getLocation(first);
        LayoutPoint loc2 = result.getLocation(last);
        // The length is the straight distance between the end locations, not a sum over the edges;
        // for ends at (0,0) and (30,0) it is 30.
        double length = loc1.distanceTo(loc2);
        return new EdgeChain(edges, first, last, length);
    }


    private static Edge findNextEdge(LayoutGraph result,
                                     Node2 n,
                                     boolean horizDir) {
        LayoutPoint hotSpot = result.getLocation(n);
        for (EdgeCursor incident = n.edges(); incident.ok(); incident.next()) {
            Node2 opp = incident.current().opposite(n);
            LayoutPoint oppHotSpot = result.getLocation(opp);

            double ax = oppHotSpot.getX();
            double ay = oppHotSpot.getY();
            double bx = hotSpot.getX();
            double by = hotSpot.getY();

            // Only the first matching incident edge is taken. The cross coordinate needs only
            // approximate equality, while the advancing coordinate must be strictly greater.
            if ((horizDir
                    && RouterConfig.approxEqual(by, ay) && bx < ax)
                    || (!horizDir
                    && RouterConfig.approxEqual(bx, ax) && by < ay)) {
                return incident.current();
            }
        }
        return null;
    }


    private EdgeChain() {
        this.edges = new EdgeList();
        this.first = null;
        this.last = null;
        // Negative infinity makes any real chain longer than an empty one, whose end nodes stay
        // null.
        this.length = Double.NEGATIVE_INFINITY;
    }


    private EdgeChain(EdgeList edges, Node2 first, Node2 last, double length) {
        this.edges = edges;
        this.first = first;
        this.last = last;
        this.length = length;
    }


    /**
     * access to the edges in this chain
     */
    EdgeList getEdges() {
        return edges;
    }


    /**
     * the first node of this chain
     */
    Node2 getFirst() {
        return first;
    }


    /**
     * the last node of this chain
     */
    Node2 getLast() {
        return last;
    }


    /**
     * the length of this chain
     */
    double getLength() {
        return length;
    }


    public String toString() {
        long mixedKey = key ^ 0x33b158520f4eL;
        StringBuffer str = new StringBuffer();
        str.append("[first=").append(first);
        str.append(" last=").append(last);
        str.append(" length=").append(length);
        str.append("]");
        return str.toString();
    }
}
