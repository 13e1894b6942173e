package app.labels.groups;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.util.GraphHider;
import layout.group.Grouping;

/**
 * Stage for grouped graphs: the edges at group nodes are hidden while the next stage lays out the
 * graph, then they come back and are handed to {@link #process}. A graph without grouping
 * information goes straight to the next stage.
 */
public abstract class GroupStage extends ChainedStage {

    protected GroupStage(Layouter nextStage) {
        super(nextStage);
    }

    public boolean canLayout(LayoutGraph graph) {
        return canNextLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        if (!Grouping.applies(graph)) {
            doNextLayout(graph);
            return;
        }
        Grouping grouping = new Grouping(graph);
        EdgeList groupEdges = new EdgeList();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (grouping.isGroup(e.source()) || grouping.isGroup(e.target())) {
                groupEdges.add(e);
            }
        }
        grouping.dispose();
        GraphHider hider = new GraphHider(graph);
        hider.hideEdges(groupEdges);
        doNextLayout(graph);
        hider.unhideAll();
        process(graph, groupEdges);
    }

    /**
     * Lays out the edges at group nodes after the rest of the graph is done.
     */
    protected abstract void process(LayoutGraph graph, EdgeList groupEdges);
}
