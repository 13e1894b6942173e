package app.table;

/**
 * An edge to be created: its start point, whether it is a self-loop and the segment type codes
 * (0..6) it may take, in order of preference.
 */
public class EdgeSpec {
    final GraphContext graph;
    final double startX;
    final double startY;
    final boolean selfLoop;
    final int[] types;

    public EdgeSpec(GraphContext graph, double startX, double startY, boolean selfLoop, int... types) {
        this.graph = graph;
        this.startX = startX;
        this.startY = startY;
        this.selfLoop = selfLoop;
        this.types = types;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public boolean isSelfLoop() {
        return selfLoop;
    }

    public int[] getTypes() {
        return types;
    }
}
