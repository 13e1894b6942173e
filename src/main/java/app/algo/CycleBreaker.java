package app.algo;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;

/**
 * Makes a directed graph acyclic by reversing edges.
 */
public final class CycleBreaker {
    private CycleBreaker() {
    }

    /**
     * Reverses the edges that close a cycle in a depth-first search started at each unvisited
     * node in node order. Self loops stay as they are.
     *
     * @return the reversed edges
     */
    public static EdgeList breakCycles(Graph graph) {
        EdgeList backEdges = new EdgeList();
        // 0 unvisited, 1 on the current path, 2 finished
        int[] state = new int[graph.nodeCount()];
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (state[nc.node().index()] == 0) {
                collectBackEdges(nc.node(), state, backEdges);
            }
        }
        for (int i = 0; i < backEdges.size(); i++) {
            graph.reverseEdge(backEdges.get(i));
        }
        return backEdges;
    }

    private static void collectBackEdges(Node2 v, int[] state, EdgeList backEdges) {
        state[v.index()] = 1;
        for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            Node2 w = e.target();
            if (state[w.index()] == 0) {
                collectBackEdges(w, state, backEdges);
            } else if (state[w.index()] == 1 && w != v) {
                backEdges.add(e);
            }
        }
        state[v.index()] = 2;
    }
}
