/*
 * Decorates another Drawer so that node labels count toward the horizontal borders. For the length
 * of a layout call, it swaps the graph's left and right border providers for
 * BorderDistanceProviders. Those report the larger of the original value and how far the node's
 * labels stick out on that side. A finally block restores the original providers and clears
 * currentGraph even when the delegate throws. The distance setters check their value and forward
 * it.
 */
package app.graph.layout3;

import app.labels.LabelModelHolder;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.geom.LayoutRect;
import app.base.NodeMap;
import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeList;

public class DrawerWrapper implements Drawer {
    private Drawer delegate;
    /**
     * Non-null only during layout; computeBorderDistance reads it, so that method only works
     * inside a layout call.
     */
    private LayoutGraph currentGraph;

    public DrawerWrapper(Drawer drawer) {
        this.delegate = drawer;
    }

    public void layout(LayoutGraph graph, NodeList[] layers, DataProvider sortedRow) {
        DataProvider leftBorderDp = graph.getDataProvider(leftBorderKey);
        BorderDistanceProvider leftDp = new BorderDistanceProvider(this, leftBorderDp, true);
        DataProvider rightBorderDp = graph.getDataProvider(rightBorderKey);
        BorderDistanceProvider rightDp = new BorderDistanceProvider(this, rightBorderDp, false);
        // Set before the wrapped providers are installed, because the delegate may query them as
        // soon as it starts.
        this.currentGraph = graph;
        graph.setDataProvider(leftBorderKey, leftDp);
        graph.setDataProvider(rightBorderKey, rightDp);

        try {
            this.delegate.layout(graph, layers, sortedRow);
        } finally {
            this.currentGraph = null;
            graph.setDataProvider(leftBorderKey, leftBorderDp);
            graph.setDataProvider(rightBorderKey, rightBorderDp);
        }

    }

    // how far the node's labels reach past its left or right side
    protected double computeBorderDistance(Node2 node, boolean left) {
        NodeBounds nb = this.currentGraph.getNodeBounds(node);
        LabelModelHolder[] placedLabels = this.currentGraph.getNodeLabels(node);
        // Starting from 0 means a label lying inside the node adds nothing, so the result is never
        // negative. Example: node at x 100 with width 40 and label at x 80 with width 70 give a
        // left overhang of 100-80 = 20 and a right overhang of 150-140 = 10.
        if (placedLabels != null && placedLabels.length > 0) {
            double result = 0.0D;

            for(int labelIndex = 0; labelIndex < placedLabels.length; ++labelIndex) {
                LayoutRect bounds = placedLabels[labelIndex].getLabelBounds().getBox();
                if (left) {
                    result = Math.max(result, nb.getX() - bounds.getX());
                } else {
                    result = Math.max(result, bounds.getX() + bounds.getWidth() - (nb.getX() + nb.getWidth()));
                }
            }

            return result;
        } else {
            return 0.0D;
        }
    }

    public void setLayerMap(NodeMap layerMap) {
        this.delegate.setLayerMap(layerMap);
    }

    /**
     * Negative values are rejected here before the delegate sees them; setLayerMap forwards its
     * argument without any check.
     */
    public void setNodeDistance(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        } else {
            this.delegate.setNodeDistance(distance);
        }
    }

    public void setRightBorder(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        } else {
            this.delegate.setRightBorder(distance);
        }
    }

    public void setLayerDistance(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        } else {
            this.delegate.setLayerDistance(distance);
        }
    }

    public void setLeftBorder(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        } else {
            this.delegate.setLeftBorder(distance);
        }
    }
}
