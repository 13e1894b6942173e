package app.layout.hierarchy.core;

import app.base.DataProvider;
import app.base.EdgeCursor;
import app.graph.layout.OrthogonalEdgeRouter;
import app.graph.layout3.LayoutKeys;
import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Layered layouter with an incremental mode. In mode 2 the nodes and the other edges keep their
 * layout and only the edges marked true under the selection key get a new path: orthogonal
 * (see {@link OrthogonalEdgeRouter}), or straight with router style 0. In every other mode the
 * whole graph is laid out by {@link LayoutKeys}.
 */
public class IncrementalLayouter extends LayoutKeys {
    private byte mode;
    private Object selectionKey = Layouter.SELECTED_EDGES;

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * The edge key that marks the edges of mode 2; {@link Layouter#SELECTED_EDGES} by default.
     */
    public void setSelectionKey(Object selectionKey) {
        this.selectionKey = selectionKey;
    }

    public void doLayout(LayoutGraph graph) {
        if (mode != 2) {
            super.doLayout(graph);
        } else if (getRoutingSettings().isStraightStyle()) {
            DataProvider selected = graph.getDataProvider(selectionKey);
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                if (selected != null && selected.getBool(ec.edge())) {
                    graph.clearBends(ec.edge());
                }
            }
        } else {
            OrthogonalEdgeRouter router = new OrthogonalEdgeRouter() {
                public Object getEdgeKey() {
                    return selectionKey;
                }
            };
            router.setMode((byte) 2);
            router.doLayout(graph);
        }
    }
}
