package app.layout.grid;

import app.base.Node2;

/**
 * A grid cell that also keeps the centre of its nodes and its level in a cell hierarchy.
 */
public class CandidateOrder extends Cell {
    private final int level;
    private final int maxLevel;
    private double sumX;
    private double sumY;
    private double sumZ;

    public CandidateOrder(int row, int column, int level, int maxLevel) {
        super(row, column);
        this.level = level;
        this.maxLevel = maxLevel;
    }

    /**
     * Adds a node at the given position.
     */
    public void add(Node2 node, double x, double y, double z) {
        getNodes().add(node);
        sumX += x;
        sumY += y;
        sumZ += z;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * The number of nodes in the cell.
     */
    public int getWeight() {
        return getNodes().size();
    }

    public double getCenterX() {
        return sumX / getWeight();
    }

    public double getCenterY() {
        return sumY / getWeight();
    }

    public double getCenterZ() {
        return sumZ / getWeight();
    }
}
