/*
 * Holds a fixed name and one handler slot for each handler type cached in Router; every slot stays
 * null until package code assigns it.
 */
package app.table;

/**
 * Named bundle of routing handlers, one per handler type.
 */
class RoutingProfile {
    final String name;
    NodeFactory nodeFactory;
    EdgeFactory edgeFactory;
    CostModel costModel;
    HeuristicModel heuristicModel;
    NodeFilter nodeFilter;
    PathCalculator pathCalculator;
    EdgeFilter edgeFilter;
    PathListener pathListener;
    CostListener costListener;
    ChildSelector childSelector;
    BendHandler bendHandler;
    /**
     * The routing handler type, not app.base.Graph.
     */
    Graph graph;
    PathResult pathResult;
    PathObserver pathObserver;
    PathStore pathStore;
    EdgeGroup edgeGroup;

    RoutingProfile(String name) {
        this.name = name;
    }
}
