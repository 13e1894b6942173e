package app.layout;

import app.base.DataProvider;
import app.labels.LabelDataKey;
import app.labels.LayoutGraph;

/**
 * Keeps the label data of a graph across a layout that replaces it: {@link #prepare} remembers the
 * providers under {@link LabelDataKey#NODE_LABELS} and {@link LabelDataKey#EDGE_LABELS},
 * {@link #restore} registers them again (a key that had none is left empty).
 */
public class LabelStateKeeper {
    private DataProvider nodeLabels;
    private DataProvider edgeLabels;

    public void prepare(LayoutGraph graph) {
        nodeLabels = graph.getDataProvider(LabelDataKey.NODE_LABELS);
        edgeLabels = graph.getDataProvider(LabelDataKey.EDGE_LABELS);
    }

    public void restore(LayoutGraph graph) {
        restore(graph, LabelDataKey.NODE_LABELS, nodeLabels);
        restore(graph, LabelDataKey.EDGE_LABELS, edgeLabels);
    }

    private static void restore(LayoutGraph graph, Object key, DataProvider dp) {
        if (dp != null) {
            graph.addDataProvider(key, dp);
        } else {
            graph.removeDataProvider(key);
        }
    }
}
