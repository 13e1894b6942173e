package app.graph.layout3;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.graph.layout4.RoutingSettings;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Layered layouter: the nodes go to layers from top to bottom along the edge direction (edges that
 * close a cycle are ignored for this), the order in each layer follows the neighbours in the
 * layers around it, and each node is pulled below the middle of its neighbours in the layer above.
 * Edges are straight with router style 0, otherwise they bend orthogonally between the layers.
 * Also holds the node key {@link #NODE_FLAG_KEY}.
 */
public class LayoutKeys implements Layouter {

    /**
     * Node key: the flag app.graph.layout4.SelfLoopRouter reads for the target node of an edge.
     */
    public static final Object NODE_FLAG_KEY = "app.graph.layout3.LayoutKeys.NODE_FLAG_KEY";

    private static final double NODE_DISTANCE = 30.0;
    private static final double LAYER_DISTANCE = 40.0;
    private static final int SWEEPS = 4;

    private final RoutingSettings routingSettings = new RoutingSettings();
    private final AlignmentSettings alignmentSettings = new AlignmentSettings();
    private PathBuilder pathBuilder;

    public RoutingSettings getRoutingSettings() {
        return routingSettings;
    }

    public AlignmentSettings getAlignmentSettings() {
        return alignmentSettings;
    }

    /**
     * A new builder whose constraints the next layouts obey until it is disposed.
     */
    public PathBuilder createPathBuilder(LayoutGraph graph) {
        pathBuilder = new PathBuilder(this);
        return pathBuilder;
    }

    void release(PathBuilder builder) {
        if (pathBuilder == builder) {
            pathBuilder = null;
        }
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        Node2[] nodes = graph.nodeArray();
        if (nodes.length == 0) {
            return;
        }
        Set backEdges = new HashSet();
        List order = new ArrayList();
        Map state = new HashMap();
        for (int i = 0; i < nodes.length; i++) {
            if (!state.containsKey(nodes[i])) {
                visit(nodes[i], state, order, backEdges);
            }
        }
        Collections.reverse(order);

        // layers: longest path over the edges that do not close a cycle
        Map layerOf = new HashMap();
        int layerCount = 0;
        for (int i = 0; i < order.size(); i++) {
            Node2 v = (Node2) order.get(i);
            int layer = 0;
            for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
                if (!backEdges.contains(ec.edge())) {
                    layer = Math.max(layer, ((Integer) layerOf.get(ec.edge().source())).intValue() + 1);
                }
            }
            layerOf.put(v, Integer.valueOf(layer));
            layerCount = Math.max(layerCount, layer + 1);
        }
        List[] layers = new List[layerCount];
        for (int l = 0; l < layerCount; l++) {
            layers[l] = new ArrayList();
        }
        for (int i = 0; i < order.size(); i++) {
            layers[((Integer) layerOf.get(order.get(i))).intValue()].add(order.get(i));
        }

        // order in the layers: barycentres of the neighbours, sweeping down and up
        for (int s = 0; s < SWEEPS; s++) {
            for (int l = 1; l < layerCount; l++) {
                sortByNeighbours(layers[l], layers[l - 1], layerOf, l - 1);
            }
            for (int l = layerCount - 2; l >= 0; l--) {
                sortByNeighbours(layers[l], layers[l + 1], layerOf, l + 1);
            }
        }
        if (pathBuilder != null) {
            applyConstraints(layers, layerOf);
        }

        // coordinates
        double gap = Math.max(LAYER_DISTANCE,
            routingSettings.getFirstSegmentLength() + routingSettings.getLastSegmentLength());
        double top = 0.0;
        double[] bottoms = new double[layerCount];
        for (int l = 0; l < layerCount; l++) {
            double height = 0.0;
            for (int i = 0; i < layers[l].size(); i++) {
                height = Math.max(height, graph.getHeight((Node2) layers[l].get(i)));
            }
            double right = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < layers[l].size(); i++) {
                Node2 v = (Node2) layers[l].get(i);
                double x = l > 0 ? upperCentre(graph, v, layerOf, l - 1) - graph.getWidth(v) / 2.0 : Double.NaN;
                if (Double.isNaN(x)) {
                    x = right == Double.NEGATIVE_INFINITY ? 0.0 : right + NODE_DISTANCE;
                }
                if (right != Double.NEGATIVE_INFINITY) {
                    x = Math.max(x, right + NODE_DISTANCE);
                }
                double y = top + (height - graph.getHeight(v)) * alignmentSettings.getAlignment();
                graph.setLocation(v, x, y);
                right = x + graph.getWidth(v);
            }
            bottoms[l] = top + height;
            top += height + gap;
        }

        // edges
        boolean straight = routingSettings.getRouter() == null || routingSettings.getRouter().getStyle() == 0;
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            BendList bends = graph.getEdgeLayout(e);
            bends.clear();
            int ls = ((Integer) layerOf.get(e.source())).intValue();
            int lt = ((Integer) layerOf.get(e.target())).intValue();
            if (!straight && ls < lt) {
                double y = bottoms[ls] + routingSettings.getFirstSegmentLength();
                bends.addPoint(graph.getSourcePoint(e).x, y);
                bends.addPoint(graph.getTargetPoint(e).x, y);
            }
        }
    }

    private void visit(Node2 v, Map state, List order, Set backEdges) {
        state.put(v, Boolean.FALSE);
        for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
            Node2 w = ec.edge().target();
            if (!state.containsKey(w)) {
                visit(w, state, order, backEdges);
            } else if (state.get(w) == Boolean.FALSE) {
                backEdges.add(ec.edge());
            }
        }
        state.put(v, Boolean.TRUE);
        order.add(v);
    }

    /**
     * Sorts the layer by the mean position of each node's neighbours in the other layer; nodes
     * without such neighbours keep their position.
     */
    private void sortByNeighbours(List layer, List other, Map layerOf, int otherLayer) {
        final Map key = new HashMap();
        for (int i = 0; i < layer.size(); i++) {
            Node2 v = (Node2) layer.get(i);
            double sum = 0.0;
            int count = 0;
            for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
                Node2 w = ec.edge().opposite(v);
                if (((Integer) layerOf.get(w)).intValue() == otherLayer) {
                    sum += other.indexOf(w);
                    count++;
                }
            }
            key.put(v, Double.valueOf(count > 0 ? sum / count : i));
        }
        Collections.sort(layer, (a, b) -> Double.compare(((Double) key.get(a)).doubleValue(), ((Double) key.get(b)).doubleValue()));
    }

    private void applyConstraints(List[] layers, Map layerOf) {
        for (int i = 0; i < pathBuilder.constraints.size(); i++) {
            Object[] c = (Object[]) pathBuilder.constraints.get(i);
            Object anchor = c[0];
            Object node = c[1];
            Integer la = (Integer) layerOf.get(anchor);
            if (la == null || !la.equals(layerOf.get(node)) || anchor == node) {
                continue;
            }
            List layer = layers[la.intValue()];
            layer.remove(node);
            int at = layer.indexOf(anchor);
            layer.add(c[2] == Boolean.TRUE ? at : at + 1, node);
        }
    }

    /**
     * The mean x of the centres of the node's neighbours in the given layer, or NaN without any.
     */
    private double upperCentre(LayoutGraph graph, Node2 v, Map layerOf, int layer) {
        double sum = 0.0;
        int count = 0;
        for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
            Node2 w = ec.edge().opposite(v);
            if (((Integer) layerOf.get(w)).intValue() == layer) {
                sum += graph.getCenterX(w);
                count++;
            }
        }
        return count > 0 ? sum / count : Double.NaN;
    }
}
