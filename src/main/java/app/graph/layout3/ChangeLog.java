package app.graph.layout3;

import app.base.DataProvider;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.util.DataProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer constraints collected for one solver run on a graph (see
 * app.graph.hierarchic.ConstraintSolver): minimum layer distances with weights, pairs that share
 * a layer, and nodes that go to the top or bottom layer. Constraints name nodes by their solver
 * key. A log stays registered on its graph until dispose.
 */
public class ChangeLog {

    private static final Object KEY = "app.graph.layout3.ChangeLog.KEY";

    /** lower lies at least min layers below upper; weight pulls the two together. */
    public static final class Distance {
        public final Object upper;
        public final Object lower;
        public final int min;
        public final int weight;

        Distance(Object upper, Object lower, int min, int weight) {
            this.upper = upper;
            this.lower = lower;
            this.min = min;
            this.weight = weight;
        }
    }

    private final LayoutGraph graph;
    private final List distances = new ArrayList();
    private final List sameLayer = new ArrayList();
    private final List top = new ArrayList();
    private final List bottom = new ArrayList();

    public ChangeLog(LayoutGraph graph) {
        this.graph = graph;
        graph.addDataProvider(KEY, DataProviders.constant(this));
    }

    /** The log registered on the graph, or null. */
    public static ChangeLog of(LayoutGraph graph) {
        DataProvider dp = graph.getDataProvider(KEY);
        return dp == null ? null : (ChangeLog) dp.get(graph);
    }

    /** lower at least min layers below upper. */
    public void placeBelow(Object upper, Object lower, int min) {
        placeBelowWeighted(upper, lower, min, 1);
    }

    /** upper at least min layers above lower. */
    public void placeAbove(Object lower, Object upper, int min) {
        placeBelowWeighted(upper, lower, min, 1);
    }

    public void placeBelowWeighted(Object upper, Object lower, int min, int weight) {
        distances.add(new Distance(upper, lower, min, weight));
    }

    public void placeAboveWeighted(Object lower, Object upper, int min, int weight) {
        distances.add(new Distance(upper, lower, min, weight));
    }

    public void placeInSameLayer(Object a, Object b) {
        sameLayer.add(new Object[] {a, b});
    }

    /** lower in a later layer than upper (row separators keep their order this way). */
    public void chainBelow(Node2 upper, Node2 lower) {
        placeBelow(upper, lower, 1);
    }

    public void placeAtTop(Node2 node) {
        top.add(node);
    }

    public void placeAtBottom(Node2 node) {
        bottom.add(node);
    }

    /** The Distance entries. */
    public List getDistances() {
        return distances;
    }

    /** The pairs (Object[2]) that share a layer. */
    public List getSameLayer() {
        return sameLayer;
    }

    public List getTop() {
        return top;
    }

    public List getBottom() {
        return bottom;
    }

    /** Unregisters the log from its graph. */
    public void dispose() {
        graph.removeDataProvider(KEY);
    }
}
