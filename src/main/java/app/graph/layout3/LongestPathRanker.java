package app.graph.layout3;

import app.base.Edge;
import app.base.EdgeList;
import app.base.NodeCursor;
import app.base.NodeList3;
import app.base.NodeMap;
import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Longest-path layering: every node goes one rank below its lowest ranked predecessor. When only
 * nodes on cycles are left, the first of them in node order is ranked as if its remaining in-edges
 * were missing, and those in-edges are added to the reversed edges.
 */
class LongestPathRanker {

    /**
     * Writes the ranks into ranks, appends the edges that had to be ignored to reversed, and
     * returns the number of layers.
     */
    public int assignRanks(LayoutGraph graph, NodeMap ranks, EdgeList reversed) {
        int[] inDegree = new int[graph.nodeCount()];
        int[] rank = new int[graph.nodeCount()];
        boolean[] done = new boolean[graph.nodeCount()];
        NodeList3 ready = new NodeList3();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            inDegree[n.index()] = n.inDegree();
            if (n.inDegree() == 0) {
                ready.add(n);
            }
        }
        Node2[] nodes = graph.nodeArray();
        int count = 0;
        int layers = 0;
        while (count < nodes.length) {
            if (ready.isEmpty()) {
                Node2 first = null;
                for (int i = 0; first == null; i++) {
                    if (!done[nodes[i].index()]) {
                        first = nodes[i];
                    }
                }
                for (Edge e = first.firstInEdge(); e != null; e = e.nextInEdge()) {
                    if (!done[e.source().index()]) {
                        reversed.add(e);
                    }
                }
                ready.add(first);
            }
            Node2 n = ready.removeFirst();
            done[n.index()] = true;
            count++;
            ranks.setInt(n, rank[n.index()]);
            layers = Math.max(layers, rank[n.index()] + 1);
            for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
                Node2 t = e.target();
                if (done[t.index()]) {
                    continue;
                }
                rank[t.index()] = Math.max(rank[t.index()], rank[n.index()] + 1);
                if (--inDegree[t.index()] == 0) {
                    ready.add(t);
                }
            }
        }
        return layers;
    }
}
