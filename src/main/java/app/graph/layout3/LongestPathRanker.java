package app.graph.layout3;

import app.base.Edge;
import app.base.EdgeList;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.paths.Ordering;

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
        boolean[] done = new boolean[graph.nodeCount()];
        int layers = 0;
        // the topological order puts the first node left in node order next when only cycles remain
        for (NodeCursor nc = Ordering.sortedNodes(graph).nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            int rank = 0;
            for (Edge e = n.firstInEdge(); e != null; e = e.nextInEdge()) {
                if (done[e.source().index()]) {
                    rank = Math.max(rank, ranks.getInt(e.source()) + 1);
                } else {
                    reversed.add(e);
                }
            }
            done[n.index()] = true;
            ranks.setInt(n, rank);
            layers = Math.max(layers, rank + 1);
        }
        return layers;
    }
}
