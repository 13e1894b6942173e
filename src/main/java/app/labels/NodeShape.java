package app.labels;

import app.geom.LayoutRect;

/**
 * Outline of a node that edge paths are clipped at: its bounding rectangle.
 */
public class NodeShape extends LayoutRect {

    public NodeShape(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
