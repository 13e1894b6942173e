package app.algo;

import app.base.DataProvider;
import app.base.EdgeList;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.LayoutGraph;
import app.util.GraphHider;

/**
 * Shows the nodes of a graph one level at a time, the level of a node being its int value in the
 * given map. {@link #begin()} hides every node, {@link #enter(Object)} shows the nodes of a level
 * and the edges among them, {@link #exit(Object)} hides them again and {@link #end()} brings the
 * whole graph back.
 */
public class LevelIterator {
    private final LayoutGraph graph;
    private final DataProvider levels;
    private final GraphHider hider;
    private NodeList all;
    private EdgeList allEdges;

    public LevelIterator(LayoutGraph graph, DataProvider levels) {
        this.graph = graph;
        this.levels = levels;
        this.hider = new GraphHider(graph);
    }

    public void begin() {
        all = new NodeList(graph.nodes());
        allEdges = new EdgeList(graph.edges());
        hider.hideNodes(all);
    }

    public void enter(Object level) {
        int l = ((Integer) level).intValue();
        for (NodeCursor nc = all.nodes(); nc.ok(); nc.next()) {
            if (levels.getInt(nc.node()) == l) {
                hider.unhideNode(nc.node(), true);
            }
        }
    }

    public void exit(Object level) {
        int l = ((Integer) level).intValue();
        for (NodeCursor nc = all.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            if (levels.getInt(n) == l && n.getHideMark() == null) {
                hider.hideNode(n);
            }
        }
    }

    /**
     * Brings back every node and edge the graph had at {@link #begin()}, also those hidden
     * meanwhile by others.
     */
    public void end() {
        hider.unhideAll();
        for (NodeCursor nc = all.nodes(); nc.ok(); nc.next()) {
            graph.unhideNode(nc.node());
        }
        for (EdgeCursor ec = allEdges.edges(); ec.ok(); ec.next()) {
            graph.unhideEdge(ec.edge());
        }
    }
}
