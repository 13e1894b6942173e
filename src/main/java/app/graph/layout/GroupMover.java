package app.graph.layout;

import app.base.DataProvider;
import app.base.Edge;
import app.base.NodeMap;
import app.util.DataProviderAdapter;

/**
 * Edge selection of the router while a {@link GroupLayouter} runs it in mode 2: the edges the
 * router would have routed in its old mode, except the edges at helper nodes.
 */
class GroupMover extends DataProviderAdapter {
    private final GroupLayouter owner;
    private final byte oldMode;
    private final DataProvider oldEdgeSelection;
    private final DataProvider oldNodeSelection;
    private final NodeMap helpers;

    GroupMover(GroupLayouter owner, byte oldMode, DataProvider oldEdgeSelection,
               DataProvider oldNodeSelection, NodeMap helpers) {
        this.owner = owner;
        this.oldMode = oldMode;
        this.oldEdgeSelection = oldEdgeSelection;
        this.oldNodeSelection = oldNodeSelection;
        this.helpers = helpers;
    }

    public Object get(Object edge) {
        return Boolean.valueOf(getBool(edge));
    }

    public boolean getBool(Object edge) {
        Edge e = (Edge) edge;
        return !helpers.getBool(e.source()) && !helpers.getBool(e.target())
                && OrthogonalEdgeRouter.selects(oldMode, oldEdgeSelection, oldNodeSelection, e);
    }
}
