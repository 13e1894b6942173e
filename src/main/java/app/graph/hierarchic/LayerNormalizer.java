package app.graph.hierarchic;

import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;

import java.util.TreeMap;

/**
 * Renumbers the layers that the nodes of a graph use to 0, 1, 2, ..., keeping their order.
 */
public class LayerNormalizer {

    /**
     * Reads each node's layer from layers, writes its new layer to normalized and returns the
     * number of layers.
     */
    public int normalize(LayoutGraph graph, NodeMap layers, NodeMap normalized) {
        Node2[] nodes = graph.nodeArray();
        TreeMap index = new TreeMap();
        for (int i = 0; i < nodes.length; i++) {
            index.put(Integer.valueOf(layers.getInt(nodes[i])), null);
        }
        int next = 0;
        for (Object key : index.keySet().toArray()) {
            index.put(key, Integer.valueOf(next++));
        }
        for (int i = 0; i < nodes.length; i++) {
            normalized.setInt(nodes[i], ((Integer) index.get(Integer.valueOf(layers.getInt(nodes[i])))).intValue());
        }
        return next;
    }
}
