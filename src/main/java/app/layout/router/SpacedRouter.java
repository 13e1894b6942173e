package app.layout.router;

import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Stand-in: the spaced router, reduced to running its route stage. doLayout routes every node
 * through a {@link SpacedRouteStage}, which places the target ports of the node's in-edges, spread
 * apart while spacing is on (the default).
 */
class SpacedRouter implements Layouter {
    private final boolean spacingEnabled = true;

    static boolean isSpacingEnabled(SpacedRouter router) {
        return router.spacingEnabled;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        new SpacedRouteStage(this, new AccessMarker()).route(graph);
    }
}
