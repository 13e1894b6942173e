package app.graph.partition;

import app.base.Node2;
import app.graph.partition.model.EdgeGroup;
import app.graph.partition.model.Lane;
import app.graph.partition.model.RouteData;
import app.labels.LayoutGraph;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the lane compactor: puts the visible nodes into horizontal lanes by their current
 * y ranges. Nodes are taken by ascending top; a node joins the last lane while its top lies less
 * than the spacing below that lane's bottom, otherwise it opens a new lane at the end.
 */
public class Compactor {
    private double spacing;

    public Compactor() {
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    /**
     * Appends the lanes to the group. The nodes reach their lane through Lane.addNode, which
     * records the lane in the node's entry of the route data.
     */
    public void compact(final LayoutGraph graph, EdgeGroup lanes, RouteData data) {
        Node2[] nodes = graph.nodeArray();
        Arrays.sort(nodes, new Comparator() {
            public int compare(Object a, Object b) {
                return Double.compare(graph.getY((Node2) a), graph.getY((Node2) b));
            }
        });
        Lane lane = null;
        double bottom = 0.0;
        for (int i = 0; i < nodes.length; i++) {
            Node2 n = nodes[i];
            if (lane == null || graph.getY(n) >= bottom + spacing) {
                lane = lanes.insert((byte) 0, lanes.size());
            }
            bottom = Math.max(bottom, graph.getY(n) + graph.getHeight(n));
            lane.addNode(n);
        }
    }
}
