package app.graph.layout3.layout4;

import app.graph.layout4.EdgeGroup;
import app.graph.layout4.RouteData;
import app.labels.LayoutGraph;

/**
 * A layer assignment that fills the layers of a layered graph.
 */
public interface GroupLayerer {
    void layerGraph(LayoutGraph graph, EdgeGroup group, RouteData routes);
}
