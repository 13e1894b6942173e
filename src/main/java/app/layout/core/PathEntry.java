package app.layout.core;

/**
 * One step of an edge path: the cell it passes, the range it may use there and the direction it
 * enters with.
 */
public class PathEntry extends Item {
    private final Cell cell;
    private final Object direction;
    private Range range;
    private PathEntry previous;
    private boolean fixed;
    private double cost;

    public PathEntry(Cell cell, Range range, Object direction) {
        this.cell = cell;
        this.range = range;
        this.direction = direction;
    }

    /**
     * Copy of the entry with the same cell, range, direction and predecessor.
     */
    public PathEntry(PathEntry other) {
        this(other.cell, other.range, other.direction);
        this.previous = other.previous;
        this.fixed = other.fixed;
        this.cost = other.cost;
    }

    public Cell getCell() {
        return cell;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public Object getDirection() {
        return direction;
    }

    public void setPrevious(PathEntry previous) {
        this.previous = previous;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
