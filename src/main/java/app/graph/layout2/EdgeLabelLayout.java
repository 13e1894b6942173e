package app.graph.layout2;

import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Finds free horizontal lines for a group's labels inside a label box. A line spans the box's
 * width and is free when it crosses no node box widened by the margin above and below.
 */
class EdgeLabelLayout {

    private EdgeLabelLayout() {
    }

    /**
     * Candidate lines lie at the box's anchor and just above and below each blocking node; the
     * free ones inside the box are returned, ordered by their distance from the start point's y
     * (equal distances keep the first line found).
     *
     * @param skipGroup true if the group's own nodes do not block lines
     */
    static SortedSet layout(LayoutGraph graph, NodeList allNodes, NodeList group, Bounds bounds,
                            LayoutPoint start, boolean skipGroup, double margin) {
        List blocked = new ArrayList();
        for (NodeCursor nc = allNodes.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            if (skipGroup && group.contains(n)) {
                continue;
            }
            blocked.add(new double[]{graph.getY(n) - margin, graph.getY(n) + graph.getHeight(n) + margin});
        }
        double[] candidates = new double[1 + 2 * blocked.size()];
        candidates[0] = bounds.getAnchor().getY();
        for (int i = 0; i < blocked.size(); i++) {
            double[] b = (double[]) blocked.get(i);
            candidates[1 + 2 * i] = b[0];
            candidates[2 + 2 * i] = b[1];
        }
        SortedSet lines = new TreeSet(PrioritizedEdge.ORDER);
        double minX = bounds.getX();
        double maxX = bounds.getX() + bounds.getWidth();
        for (int i = 0; i < candidates.length; i++) {
            double y = candidates[i];
            if (y < bounds.getY() || y > bounds.getY() + bounds.getHeight() || isBlocked(blocked, y)) {
                continue;
            }
            int priority = (int) Math.round(Math.abs(y - start.getY()));
            lines.add(new PrioritizedEdge(new LayoutPoint(minX, y), new LayoutPoint(maxX, y), priority));
        }
        return lines;
    }

    private static boolean isBlocked(List blocked, double y) {
        for (int i = 0; i < blocked.size(); i++) {
            double[] b = (double[]) blocked.get(i);
            if (y > b[0] && y < b[1]) {
                return true;
            }
        }
        return false;
    }
}
