package app.algo;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.paths.Cycles;

/**
 * Makes a directed graph acyclic by reversing edges.
 */
public final class CycleBreaker {
    private CycleBreaker() {
    }

    /**
     * Reverses the edges that {@link Cycles#findCycleEdges} marks, except self loops, which stay
     * as they are.
     *
     * @return the reversed edges
     */
    public static EdgeList breakCycles(Graph graph) {
        EdgeMap cycleEdges = graph.createEdgeMap();
        Cycles.findCycleEdges(graph, cycleEdges);
        EdgeList reversed = new EdgeList();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (cycleEdges.getBool(e) && !e.isSelfLoop()) {
                reversed.add(e);
            }
        }
        graph.disposeEdgeMap(cycleEdges);
        for (int i = 0; i < reversed.size(); i++) {
            graph.reverseEdge(reversed.get(i));
        }
        return reversed;
    }
}
