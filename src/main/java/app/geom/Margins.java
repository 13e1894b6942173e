package app.geom;

import app.base.DataProvider;
import app.base.Graph;
import app.base.Node2;

/**
 * Insets on the four sides of a box.
 */
public class Margins {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public Margins(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * The node's margins, read from the data provider registered under the key
     * {@code Margins.class}; zero insets when none is registered or it holds nothing for the node.
     */
    public static Margins of(Graph graph, Node2 node) {
        DataProvider dp = graph.getDataProvider(Margins.class);
        return valueOf(dp == null ? null : dp.get(node));
    }

    /**
     * Returns a Margins argument as is; null gives zero insets.
     */
    public static Margins valueOf(Object value) {
        return value == null ? new Margins(0.0, 0.0, 0.0, 0.0) : (Margins) value;
    }
}
