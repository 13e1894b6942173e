/*
 * A LayoutRect that also carries an anchor point, given at construction and replaceable later;
 * nothing checks that the anchor lies inside the rectangle.
 */
package app.graph.layout2;

import app.geom.LayoutPoint;
import app.geom.LayoutRect;

public class Bounds extends LayoutRect {
    private LayoutPoint anchor;

    public Bounds(double x, double y, double width, double height, LayoutPoint anchor) {
        super(x, y, width, height);
        this.anchor = anchor;
    }

    public LayoutPoint getAnchor() {
        return this.anchor;
    }

    public void setAnchor(LayoutPoint anchor) {
        this.anchor = anchor;
    }
}
