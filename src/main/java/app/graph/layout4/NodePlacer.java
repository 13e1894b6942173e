/*
 * Contract for placing the nodes of an edge group using route data, with an optional cost model.
 */
package app.graph.layout4;

import app.labels.LayoutGraph;

public interface NodePlacer 
{
    void placeNodes(LayoutGraph graph, RouteData routes, EdgeGroup group);
    
    void placeNodesWith(LayoutGraph graph, RouteData routes, EdgeGroup group, CostModel model);
}
