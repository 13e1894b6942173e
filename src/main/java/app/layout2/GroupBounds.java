/*
 * Keeps a box as its min and max on each axis. It starts from given extents or from a node's
 * position and size, grows by union with other boxes, and moves by an offset.
 */
package app.layout2;

import app.labels.NodeBounds;

/**
 * Box of the nodes of a partition cell, as min and max coordinates.
 */
class GroupBounds {
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    GroupBounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    GroupBounds(NodeBounds nb) {
        // Turns position and size into extents, so x 10 with width 30 gives minX 10 and maxX 40.
        this(nb.getX(), nb.getX() + nb.getWidth(), nb.getY(), nb.getY() + nb.getHeight());
    }

    double getMinX() {
        return minX;
    }

    double getMaxX() {
        return maxX;
    }

    double getMinY() {
        return minY;
    }

    double getMaxY() {
        return maxY;
    }

    /**
     * Widens the box to cover the given one.
     */
    void extend(double minX, double maxX, double minY, double maxY) {
        // Takes the union of both boxes, so extents already inside change nothing; 0..10 extended
        // by 5..20 becomes 0..20.
        this.minX = Math.min(this.minX, minX);
        this.maxX = Math.max(this.maxX, maxX);
        this.minY = Math.min(this.minY, minY);
        this.maxY = Math.max(this.maxY, maxY);
    }

    void mergeFrom(GroupBounds other) {
        extend(other.minX, other.maxX, other.minY, other.maxY);
    }

    void translate(double dx, double dy) {
        // Moves both sides of each axis by the same amount, so the size stays the same.
        minX += dx;
        maxX += dx;
        minY += dy;
        maxY += dy;
    }
}
