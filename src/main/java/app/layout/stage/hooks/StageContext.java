package app.layout.stage.hooks;

import app.base.NodeCursor;
import app.layout.GraphView;
import app.layout.LayoutContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the spring run that a {@link StageHook} may read.
 */
public class StageContext {
    private final LayoutContext context;

    public StageContext(LayoutContext context) {
        this.context = context;
    }

    public LayoutContext getContext() {
        return this.context;
    }

    /**
     * All nodes of the run that take part in the forces.
     */
    public List getNodes() {
        GraphView view = this.context.getGraphView();
        List nodes = new ArrayList();
        for (NodeCursor nc = view.getGraph().nodes(); nc.ok(); nc.next()) {
            app.layout.AccessTag tag = view.getNode(nc.node());
            if (!tag.isSkipped()) {
                nodes.add(new AccessTag(tag));
            }
        }
        return nodes;
    }
}
