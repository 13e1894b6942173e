package app.graph.layout2;

import app.labels.LayoutGraph;
import app.graph.layout.OrthogonalEdgeRouter;

public class RoutingLayout extends OrthogonalEdgeRouter {
    public RoutingLayout() {
        setMode((byte) 2);
    }

    public void doLayout(LayoutGraph layoutGraph) {
        // Saved so the mode change below lasts only for this call.
        byte mode = getMode();
        // With no provider under the edge key, which mode 2 reads, mode 2 is replaced by mode 0 for
        // this pass.
        if (layoutGraph.getProvider(getEdgeKey()) == null && getMode() == 2) {
            setMode((byte) 0);
        }

        super.doLayout(layoutGraph);
        setMode(mode);
    }
}
