/*
 * Assigns layers from integer ids the caller provides. Nodes are sorted by id, ids are shifted so
 * the smallest becomes layer 0, and gaps between distinct ids are closed so that layers are
 * consecutive. computeLayers reads the ids from the graph's LAYER_ID_KEY provider, writes the
 * layers, and appends the edges that LayerCollector.collect returns to overlongEdges. layerGraph
 * hands the work to a LayerGraphBuilder built on this object.
 */
package app.graph.layout3;

import app.graph.layout4.EdgeGroup;
import app.graph.layout3.layout4.GroupLayerer;
import app.graph.layout3.layout4.LayerGraphBuilder;
import app.graph.layout4.RouteData;
import app.labels.LayoutGraph;
import app.base.NodeMap;
import app.base.DataProvider;
import app.base.EdgeList;
import app.base.Graph;
import app.base.DataMap;
import app.base.Node2;
import app.util.Comparators;

public class GivenLayersLayerer implements Layerer, GroupLayerer {
    public static final Object LAYER_ID_KEY = "y.layout.hierarchic.GivenLayersLayerer.LAYER_ID_KEY";

    /**
     * Example: ids 3, 3, 5, 8 map to layers 0, 0, 1, 2 and the method returns 3. shift starts at
     * 3, the step to 5 raises it to 4, and the step to 8 raises it to 6. Equal ids share a layer,
     * and an empty graph gives 0.
     */
    public int assignLayers(Graph graph, DataProvider layerId, DataMap layer) {
        if (!graph.isEmpty()) {
            Node2[] nodes = graph.nodeArray();
            Comparators.sort(nodes, Comparators.comparator(layerId));
            int lastLayerId = layerId.getInt(nodes[0]);
            // shift ids so that the first layer is zero and gaps between ids are closed
            int shift = lastLayerId;

            for(int i = 0; i < nodes.length; ++i) {
                int toId = layerId.getInt(nodes[i]);
                if (toId - lastLayerId > 1) {
                    shift += toId - lastLayerId - 1;
                }

                layer.set(nodes[i], toId - shift);
                lastLayerId = toId;
            }

            // The layer count is the last node's layer plus one.
            return lastLayerId - shift + 1;
        } else {
            return 0;
        }
    }

    public int computeLayers(LayoutGraph graph, NodeMap layer, EdgeList overlongEdges) {
        if (graph.isEmpty()) {
            return 0;
        } else {
            DataProvider layerIdDp = graph.getDataProvider(LAYER_ID_KEY);
            // Fails at once when the graph carries no id provider.
            if (layerIdDp == null) {
                throw new IllegalArgumentException("Given graph does not yield LAYER_ID_KEY DataProvider");
            } else {
                int maxLayer = this.assignLayers(graph, layerIdDp, layer);
                overlongEdges.addAll(LayerCollector.collect(graph, layer));
                return maxLayer;
            }
        }
    }

    public void layerGraph(LayoutGraph graph, EdgeGroup group, RouteData routes) {
        new LayerGraphBuilder(this).build(graph, group, routes);
    }
}
