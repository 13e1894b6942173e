package app.graph.layout3;

import app.base.DataProvider;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.LayoutGraph;

/**
 * Stand-in: the layering state of the hierarchic engine, reduced to what LayoutContext,
 * LayerAssigner and NodeOrderComparator use. build() files every node into the layer its layer id
 * names (through LayerAssigner) and sizes the edge keys NodeOrderComparator reads; they stay 0 (no
 * node or edge groups, tags, orders or sequences). The options and the enabled flag are not read.
 */
class LayoutState {
    /** The nodes of each layer, filled by build. */
    NodeList[] layers;
    /** Per node index. */
    int[] nodeGroups;
    /** Per edge index. */
    int[] edgeGroups;
    int[] edgeTags;
    int[] edgeOrders;
    int[] edgeSeqs;

    private LayoutGraph graph;
    private DataProvider layerIds;

    static DataProvider layerIds(LayoutState state) {
        return state.layerIds;
    }

    void configure(LayoutOptions options) {
    }

    /**
     * Takes the graph and each node's layer id (0 to layerCount - 1) and creates empty layers.
     */
    void initialize(LayoutGraph graph, DataProvider layerIds, int layerCount) {
        this.graph = graph;
        this.layerIds = layerIds;
        this.layers = new NodeList[layerCount];
        for (int i = 0; i < layerCount; i++) {
            this.layers[i] = new NodeList();
        }
    }

    void setEnabled(boolean enabled) {
    }

    void build() {
        LayerAssigner assigner = new LayerAssigner(this);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            assigner.setRow(nc.node(), layerIds.getInt(nc.node()));
        }
        nodeGroups = new int[graph.nodeCount()];
        edgeGroups = new int[graph.edgeCount()];
        edgeTags = new int[graph.edgeCount()];
        edgeOrders = new int[graph.edgeCount()];
        edgeSeqs = new int[graph.edgeCount()];
    }
}
