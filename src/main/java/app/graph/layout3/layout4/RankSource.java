package app.graph.layout3.layout4;

import app.graph.layout4.EdgeGroup;
import app.graph.layout4.RouteData;
import app.labels.LayoutGraph;

/**
 * A ranking that fills the layers of a layered graph.
 */
public interface RankSource {
    void render(LayoutGraph graph, EdgeGroup group, RouteData positions);
}
