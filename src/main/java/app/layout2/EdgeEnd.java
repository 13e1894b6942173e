/*
 * Pairs an edge with an end point whose coordinates are copied from the given point once and can
 * then be moved on their own.
 */
package app.layout2;

import app.base.Edge;
import app.geom.LayoutPoint;

/**
 * A movable end point of an edge.
 */
class EdgeEnd {
    private final Edge edge;
    private double x;
    private double y;

    EdgeEnd(Edge edge, LayoutPoint p) {
        this.edge = edge;
        this.x = p.getX();
        this.y = p.getY();
    }

    Edge getEdge() {
        return edge;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }

    void setX(double x) {
        this.x = x;
    }

    void setY(double y) {
        this.y = y;
    }
}
