package app.graph.layout;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * Orthogonal routing shared by the routers of this package.
 */
final class OrthogonalRoute {

    /** Steps of the directions 0 right, 1 down, 2 left and 3 up. */
    private static final int[] DX = {1, 0, -1, 0};
    private static final int[] DY = {0, 1, 0, -1};

    private OrthogonalRoute() {
    }

    /**
     * Replaces the bends of the edge by an orthogonal path between its current end points. Ends
     * that differ in both coordinates get two bends; the middle segment lies at <code>factor</code>
     * (0 at the source, 1 at the target) of the way. Where that path comes closer than the spacing
     * to another node, or does not leave or enter its end node straight through the side that a
     * port constraint under the {@link PortConstraintKeys} source or target key names, the path
     * goes {@link #around} the nodes instead; without such a path the first one stays. The end
     * points stay. Self-loops keep their path.
     * @param verticalFirst whether the path leaves the source vertically
     */
    static void route(LayoutGraph graph, Edge edge, boolean verticalFirst, double factor, double spacing) {
        if (edge.isSelfLoop()) {
            return;
        }
        LayoutPoint s = graph.getSourcePoint(edge);
        LayoutPoint t = graph.getTargetPoint(edge);
        ObjectList bends = new ObjectList();
        if (s.x != t.x && s.y != t.y) {
            if (verticalFirst) {
                double y = s.y + factor * (t.y - s.y);
                bends.add(new LayoutPoint(s.x, y));
                bends.add(new LayoutPoint(t.x, y));
            } else {
                double x = s.x + factor * (t.x - s.x);
                bends.add(new LayoutPoint(x, s.y));
                bends.add(new LayoutPoint(x, t.y));
            }
        }
        // the boxes of the nodes widened by the spacing, those of the end nodes first
        List<double[]> boxes = new ArrayList<>();
        boxes.add(box(graph, edge.source(), spacing));
        boxes.add(box(graph, edge.target(), spacing));
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (nc.node() != edge.source() && nc.node() != edge.target()) {
                boxes.add(box(graph, nc.node(), spacing));
            }
        }
        int sourceDirection = direction(graph, edge, PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
        int targetDirection = direction(graph, edge, PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        List<LayoutPoint> path = new ArrayList<>(bends);
        path.add(0, s);
        path.add(t);
        boolean search = !leaves(boxes.get(0), s, path.get(1), sourceDirection)
                || !leaves(boxes.get(1), t, path.get(path.size() - 2), targetDirection);
        for (int i = 0; i + 1 < path.size(); i++) {
            search |= blocked(boxes, 2, path.get(i), path.get(i + 1));
        }
        ObjectList around = search ? around(boxes, s, t, sourceDirection, targetDirection) : null;
        graph.setPoints(edge, around != null ? around : bends);
    }

    /**
     * The bends of a shortest orthogonal path from s to t, a bend counting as one unit of length,
     * over the lines through the box borders and the end points. The path leaves the first box
     * (the source's) and enters the second (the target's) straight through a side, in the given
     * direction (-1: any; the target's is the direction from the target out of its box), and
     * enters no box elsewhere. Null if there is none.
     */
    private static ObjectList around(List<double[]> boxes, LayoutPoint s, LayoutPoint t, int sourceDirection, int targetDirection) {
        TreeSet<Double> xSet = new TreeSet<>(Arrays.asList(s.x, t.x));
        TreeSet<Double> ySet = new TreeSet<>(Arrays.asList(s.y, t.y));
        for (double[] box : boxes) {
            xSet.addAll(Arrays.asList(box[0], box[2]));
            ySet.addAll(Arrays.asList(box[1], box[3]));
        }
        double[] xs = xSet.stream().mapToDouble(Double::doubleValue).toArray();
        double[] ys = ySet.stream().mapToDouble(Double::doubleValue).toArray();
        // a state is a grid point with the direction the path runs in there
        Map<Integer, Double> cost = new HashMap<>();
        Map<Integer, Double> finish = new HashMap<>();
        Map<Integer, Integer> previous = new HashMap<>();
        PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
        for (int d = 0; d < 4; d++) {
            LayoutPoint q = exit(boxes.get(1), t, d);
            if ((targetDirection < 0 || targetDirection == d) && !blocked(boxes, 2, t, q)) {
                finish.put(state(xs, ys, q, (d + 2) % 4), Math.abs(q.x - t.x) + Math.abs(q.y - t.y));
            }
            q = exit(boxes.get(0), s, d);
            if ((sourceDirection < 0 || sourceDirection == d) && !blocked(boxes, 2, s, q)) {
                int start = state(xs, ys, q, d);
                cost.put(start, Math.abs(q.x - s.x) + Math.abs(q.y - s.y));
                previous.put(start, -1);
                queue.add(new double[] {cost.get(start) + Math.abs(q.x - t.x) + Math.abs(q.y - t.y), start});
            }
        }
        // A*: a state's priority adds its distance from t, which the rest of the path cannot undercut
        double best = Double.POSITIVE_INFINITY;
        int goal = -1;
        while (!queue.isEmpty() && !finish.isEmpty() && queue.peek()[0] < best) {
            int current = (int) queue.poll()[1];
            if (cost.get(current) + finish.getOrDefault(current, Double.POSITIVE_INFINITY) < best) {
                best = cost.get(current) + finish.get(current);
                goal = current;
            }
            int d = current % 4;
            int i = current / 4 / ys.length;
            int j = current / 4 % ys.length;
            // one grid step straight on, or a bend to the right or left
            for (int turn : new int[] {0, 1, 3}) {
                int i2 = i + (turn == 0 ? DX[d] : 0);
                int j2 = j + (turn == 0 ? DY[d] : 0);
                if (turn == 0 && (i2 < 0 || j2 < 0 || i2 == xs.length || j2 == ys.length
                        || blocked(boxes, 0, new LayoutPoint(xs[i], ys[j]), new LayoutPoint(xs[i2], ys[j2])))) {
                    continue;
                }
                int next = (i2 * ys.length + j2) * 4 + (d + turn) % 4;
                double c = cost.get(current) + (turn == 0 ? Math.abs(xs[i2] - xs[i]) + Math.abs(ys[j2] - ys[j]) : 1);
                if (c < cost.getOrDefault(next, Double.POSITIVE_INFINITY)) {
                    cost.put(next, c);
                    previous.put(next, current);
                    queue.add(new double[] {c + Math.abs(xs[i2] - t.x) + Math.abs(ys[j2] - t.y), next});
                }
            }
        }
        if (goal < 0) {
            return null;
        }
        ObjectList bends = new ObjectList();
        for (int current = goal; previous.get(current) >= 0; current = previous.get(current)) {
            if (previous.get(current) / 4 == current / 4) {
                bends.addFirst(new LayoutPoint(xs[current / 4 / ys.length], ys[current / 4 % ys.length]));
            }
        }
        return bends;
    }

    /**
     * The node's box {x1, y1, x2, y2}, widened by the spacing on every side.
     */
    private static double[] box(LayoutGraph graph, Node2 node, double spacing) {
        return new double[] {graph.getX(node) - spacing, graph.getY(node) - spacing,
                graph.getX(node) + graph.getWidth(node) + spacing, graph.getY(node) + graph.getHeight(node) + spacing};
    }

    /**
     * The direction of the side that the port constraint under the key names, -1 for none.
     */
    private static int direction(LayoutGraph graph, Edge edge, Object key) {
        DataProvider dp = graph.getDataProvider(key);
        PortConstraint pc = dp == null ? null : (PortConstraint) dp.get(edge);
        int side = pc == null ? 0 : pc.getSide();
        return side == 4 ? 0 : side == 2 ? 1 : side == 8 ? 2 : side == 1 ? 3 : -1;
    }

    /**
     * Whether the segment from the end to the next point runs in the direction (any for -1) at
     * least to the border of the box.
     */
    private static boolean leaves(double[] box, LayoutPoint end, LayoutPoint next, int d) {
        if (d < 0) {
            return true;
        }
        LayoutPoint q = exit(box, end, d);
        return (d % 2 == 0 ? next.y == end.y : next.x == end.x) && (next.x - q.x) * DX[d] + (next.y - q.y) * DY[d] >= 0;
    }

    /**
     * Where the line from p in the direction meets the border of the box.
     */
    private static LayoutPoint exit(double[] box, LayoutPoint p, int d) {
        return d % 2 == 0 ? new LayoutPoint(box[(d + 2) % 4], p.y) : new LayoutPoint(p.x, box[(d + 2) % 4]);
    }

    private static int state(double[] xs, double[] ys, LayoutPoint p, int d) {
        return (Arrays.binarySearch(xs, p.x) * ys.length + Arrays.binarySearch(ys, p.y)) * 4 + d;
    }

    /**
     * Whether the segment from p to q meets the inside of one of the boxes from the index on.
     */
    private static boolean blocked(List<double[]> boxes, int from, LayoutPoint p, LayoutPoint q) {
        for (double[] box : boxes.subList(from, boxes.size())) {
            if (Math.min(p.x, q.x) < box[2] && Math.max(p.x, q.x) > box[0]
                    && Math.min(p.y, q.y) < box[3] && Math.max(p.y, q.y) > box[1]) {
                return true;
            }
        }
        return false;
    }
}
