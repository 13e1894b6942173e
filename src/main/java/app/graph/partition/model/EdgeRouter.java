package app.graph.partition.model;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeCursor;
import app.graph.partition.RoutingStrategy;
import app.labels.LayoutGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the lane router: every node marked under {@link Phase#ROUTE} that no lane holds yet
 * gets a lane of its own, inserted before the first lane whose topmost node lies below the node's
 * top.
 */
public class EdgeRouter {
    private final RoutingStrategy strategy;

    public EdgeRouter(RoutingStrategy strategy) {
        this.strategy = strategy;
    }

    public void route(LayoutGraph graph, EdgeGroup lanes, RouteData data) {
        DataProvider marked = graph.getDataProvider(Phase.ROUTE);
        Set placed = new HashSet();
        for (int i = 0; i < lanes.size(); i++) {
            placed.addAll(lanes.itemAt(i).getNodes());
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            if (!marked.getBool(n) || placed.contains(n)) {
                continue;
            }
            int at = 0;
            while (at < lanes.size() && top(graph, lanes.itemAt(at)) <= graph.getY(n)) {
                at++;
            }
            lanes.insert((byte) 0, at).addNode(n);
        }
    }

    private static double top(LayoutGraph graph, Lane lane) {
        double top = Double.MAX_VALUE;
        for (NodeCursor nc = lane.getNodes().nodes(); nc.ok(); nc.next()) {
            top = Math.min(top, graph.getY(nc.node()));
        }
        return top;
    }
}
