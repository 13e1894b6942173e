/*
 * Holds one blocked span from top to bottom with a direction flag, a length and its owning
 * obstacle; every field is fixed at construction.
 */
package app.graph.layout;

/**
 * A vertical interval blocked by an obstacle.
 */
class ConstraintInterval {
    private final boolean dir;
    private final double length;
    private final double top;
    private final double bottom;
    private final ConstraintObject owner;

    ConstraintInterval(boolean dir, double length, double top, double bottom, ConstraintObject owner) {
        this.dir = dir;
        this.length = length;
        this.top = top;
        this.bottom = bottom;
        this.owner = owner;
    }
}
