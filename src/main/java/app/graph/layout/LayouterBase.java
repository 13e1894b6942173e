/*
 * Holds a graph, an edge list and a router, and hands out the edges ordered by a CostComparator
 * built from the graph and the router.
 */
package app.graph.layout;

import app.base.EdgeList;
import app.labels.LayoutGraph;

class LayouterBase {

    LayoutGraph graph;
    OrthogonalEdgeRouter edgeRouter;
    private EdgeList edges;


    public LayouterBase(LayoutGraph graph, EdgeList edgeList,
                        OrthogonalEdgeRouter edgeRouter) {
        this.graph = graph;
        this.edgeRouter = edgeRouter;
        this.edges = edgeList;
    }


    public EdgeList getSortedEdges() {
        CostComparator c = new CostComparator(graph, edgeRouter);
        // Sorting a copy leaves the stored list in its original order.
        EdgeList list = new EdgeList(edges);
        list.sort(c);
        return list;
    }
}
