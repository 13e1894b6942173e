/*
 * Keeps a node's box as plain fields that callers move and resize in place; the centre is derived
 * from them on each call, never stored.
 */
package app.labels;

import app.geom.LayoutPoint;

/**
 * Mutable rectangle of a node: upper-left corner (x, y), width and height.
 */
public class NodeBounds {
    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * All four values start at 0.0.
     */
    public NodeBounds() {
    }

    public NodeBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Moves the upper-left corner to (x, y).
     */
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Keeps the upper-left corner, so the centre shifts; to keep the centre, call setLocation
     * afterwards.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Example: x 10 and width 20 give a centre x of 20.
     */
    public LayoutPoint getCenter() {
        return new LayoutPoint(x + width * 0.5, y + height * 0.5);
    }
}
