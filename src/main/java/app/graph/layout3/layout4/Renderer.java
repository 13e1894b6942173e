package app.graph.layout3.layout4;

import app.base.EdgeList;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.graph.layout3.RankLayout;
import app.graph.layout4.EdgeGroup;
import app.graph.layout4.RouteData;
import app.labels.LayoutGraph;

/**
 * Fills the layers of a layered graph with the ranks a RankLayout computes. The group must
 * already hold a layer for every rank.
 */
public class Renderer {
    private final RankLayout owner;

    public Renderer(RankLayout owner) {
        this.owner = owner;
    }

    public void render(LayoutGraph graph, EdgeGroup group, RouteData positions) {
        NodeMap ranks = graph.createNodeMap();
        this.owner.computeLayout(graph, ranks, new EdgeList());
        fill(graph, group, ranks);
        graph.disposeNodeMap(ranks);
    }

    /**
     * Appends every node to the node list of the layer its rank names.
     */
    static void fill(LayoutGraph graph, EdgeGroup group, NodeMap ranks) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            group.get(ranks.getInt(nc.node())).getPath().add(nc.node());
        }
    }
}
