package app.layout.router;

import app.labels.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The route tree of a router over a graph: the port models at its root, by port index, each
 * created on first use with the spacing the tree has at that time.
 */
class RouteTree {
    private final List rootModels = new ArrayList();
    private double spacing;

    RouteTree(TreeRouter router, LayoutGraph graph) {
    }

    void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    PortModel getRootModel(int index) {
        while (this.rootModels.size() <= index) {
            this.rootModels.add(new PortModel(this.spacing));
        }
        return (PortModel) this.rootModels.get(index);
    }
}
