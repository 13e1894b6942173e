package app.graph.layout3;

import app.base.DataProvider;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;

/**
 * Places the nodes of a graph whose layers are already known.
 */
public interface Layouter {
    void applyLayout(LayoutGraph graph, NodeList[] layers, DataProvider layerIds);

    void setLayerIds(NodeMap layerIds);

    void setMinDistanceNodes(double minDistance);

    void setMinDistanceEdges(double minDistance);

    void setMinDistance(double minDistance);

    void setMinDistanceLayers(double minDistance);
}
