package app.graph.layout3;

import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Computes for each node the minimum distance to its right neighbour in the same layer. Two
 * ordinary nodes keep the left border apart; when either of them has an entry in the layer map
 * (a helper node), the node distance is used. The last node of a layer gets 0.
 */
class OffsetCalculator {
    private double nodeDistance;
    private double leftBorder;

    public void setNodeDistance(double nodeDistance) {
        this.nodeDistance = nodeDistance;
    }

    public void setLeftBorder(double leftBorder) {
        this.leftBorder = leftBorder;
    }

    public void compute(LayoutGraph graph, NodeList[] layers, NodeMap layerMap, NodeMap offsets) {
        for (int i = 0; i < layers.length; ++i) {
            NodeCursor nc = layers[i].nodes();
            if (!nc.ok()) {
                continue;
            }
            Node2 current = nc.node();
            for (nc.next(); nc.ok(); nc.next()) {
                Node2 next = nc.node();
                boolean helper = (layerMap.get(current) != null || layerMap.get(next) != null);
                offsets.set(current, helper ? nodeDistance : leftBorder);
                current = next;
            }
            offsets.set(current, 0.0D);
        }
    }
}
