package app.layout.organic;

import app.base.Node2;
import app.labels.LayoutGraph;
import app.util.RandomSource;

/**
 * Moves nodes apart until no two boxes come closer than the distance. Each round pushes every
 * overlapping pair apart along the axis that needs the smaller move, half for each node; it ends
 * after a round without overlaps or after 100 rounds.
 */
public class OverlapRemover {
    private static final int MAX_ROUNDS = 100;
    private final RandomSource random;
    private final double distance;

    /**
     * @param random chooses the direction for nodes with the same centre
     */
    public OverlapRemover(RandomSource random, double distance) {
        this.random = random;
        this.distance = distance;
    }

    public void doLayout(LayoutGraph graph) {
        Node2[] nodes = graph.nodeArray();
        for (int round = 0; round < MAX_ROUNDS; round++) {
            boolean moved = false;
            for (int i = 0; i < nodes.length; i++) {
                for (int j = i + 1; j < nodes.length; j++) {
                    moved |= separate(graph, nodes[i], nodes[j]);
                }
            }
            if (!moved) {
                return;
            }
        }
    }

    private boolean separate(LayoutGraph graph, Node2 a, Node2 b) {
        double dx = graph.getCenterX(b) - graph.getCenterX(a);
        double dy = graph.getCenterY(b) - graph.getCenterY(a);
        // the overlap of the boxes grown by the distance, on each axis
        double overlapX = (graph.getWidth(a) + graph.getWidth(b)) / 2.0D + this.distance - Math.abs(dx);
        double overlapY = (graph.getHeight(a) + graph.getHeight(b)) / 2.0D + this.distance - Math.abs(dy);
        if (overlapX <= 0.0D || overlapY <= 0.0D) {
            return false;
        }
        if (dx == 0.0D && dy == 0.0D) {
            double angle = this.random.nextDouble() * 2.0D * Math.PI;
            dx = Math.cos(angle);
            dy = Math.sin(angle);
        }
        double moveX = 0.0D;
        double moveY = 0.0D;
        if (overlapX < overlapY) {
            moveX = (dx < 0.0D ? -overlapX : overlapX) / 2.0D;
        } else {
            moveY = (dy < 0.0D ? -overlapY : overlapY) / 2.0D;
        }
        graph.moveBy(a, -moveX, -moveY);
        graph.moveBy(b, moveX, moveY);
        return true;
    }
}
