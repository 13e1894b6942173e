package app.graph.hierarchic;

import app.base.DataProvider;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeMap;
import app.graph.layout3.ChangeLog;
import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in: a plain layer-constraint solver. It gives every node the smallest layer that keeps
 * all minimum distances of the graph's {@link ChangeLog} (longest path over the constraints, with
 * same-layer nodes merged), puts top nodes at layer 0 and bottom nodes in the last layer, and
 * ignores the weights that would pull nodes closer. Its only user, app.graph.layout4
 * LayerCompactor, is created nowhere in this tree.
 */
public class ConstraintSolver {

    private boolean enabled;

    /** A new constraint log for the graph, registered on it until its dispose. */
    public static ChangeLog create(LayoutGraph graph) {
        return new ChangeLog(graph);
    }

    /** solve does nothing until enabled. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes the layer of every node into layerIndices. A node's constraint key is its
     * Layouter.ORIGIN_KEY value, or the node itself. Adds no helper edges to helperEdges.
     */
    public void solve(LayoutGraph graph, NodeMap layerIndices, EdgeList helperEdges) {
        ChangeLog log = ChangeLog.of(graph);
        if (!enabled || log == null) {
            return;
        }
        Map parent = new HashMap();
        for (Iterator it = log.getSameLayer().iterator(); it.hasNext();) {
            Object[] pair = (Object[]) it.next();
            parent.put(find(parent, pair[0]), find(parent, pair[1]));
        }
        Map layer = new HashMap();
        // relax the distances until they hold; one round per constraint suffices without cycles
        boolean changed = true;
        for (int round = 0; changed && round <= log.getDistances().size(); round++) {
            changed = false;
            for (Iterator it = log.getDistances().iterator(); it.hasNext();) {
                ChangeLog.Distance d = (ChangeLog.Distance) it.next();
                Object upper = find(parent, d.upper);
                Object lower = find(parent, d.lower);
                int need = layerOf(layer, upper) + d.min;
                if (layerOf(layer, lower) < need) {
                    layer.put(lower, Integer.valueOf(need));
                    changed = true;
                }
            }
        }
        int last = 0;
        for (Iterator it = layer.values().iterator(); it.hasNext();) {
            last = Math.max(last, ((Integer) it.next()).intValue());
        }
        for (Iterator it = log.getTop().iterator(); it.hasNext();) {
            layer.put(find(parent, it.next()), Integer.valueOf(0));
        }
        for (Iterator it = log.getBottom().iterator(); it.hasNext();) {
            layer.put(find(parent, it.next()), Integer.valueOf(last));
        }
        DataProvider origin = graph.getDataProvider(Layouter.ORIGIN_KEY);
        Node2[] nodes = graph.nodeArray();
        for (int i = 0; i < nodes.length; i++) {
            Object key = origin != null && origin.get(nodes[i]) != null ? origin.get(nodes[i]) : nodes[i];
            layerIndices.setInt(nodes[i], layerOf(layer, find(parent, key)));
        }
    }

    private static Object find(Map parent, Object key) {
        Object p = parent.get(key);
        return p == null || p == key ? key : find(parent, p);
    }

    private static int layerOf(Map layer, Object key) {
        Integer value = (Integer) layer.get(key);
        return value == null ? 0 : value.intValue();
    }
}
