package app.layout.transform;

import app.base.Node2;
import app.base.NodeCursor;
import app.labels.LayoutGraph;

/**
 * Scales a layout about the origin: node centres are multiplied by the factor, and node sizes
 * too if so set.
 */
public class GraphScaler {
    private double scaleFactor = 1.0D;
    private boolean scaleNodeSize = false;

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setScaleNodeSize(boolean scaleNodeSize) {
        this.scaleNodeSize = scaleNodeSize;
    }

    public void apply(LayoutGraph graph) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            double x = graph.getCenterX(n) * this.scaleFactor;
            double y = graph.getCenterY(n) * this.scaleFactor;
            if (this.scaleNodeSize) {
                graph.setSize(n, graph.getWidth(n) * this.scaleFactor, graph.getHeight(n) * this.scaleFactor);
            }
            graph.setCenter(n, x, y);
        }
    }
}
