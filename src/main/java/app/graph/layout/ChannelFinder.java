package app.graph.layout;

import app.base.NodeCursor;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds free channels: strips that run through the whole bounds and touch no node.
 */
class ChannelFinder {

    private ChannelFinder() {
    }

    /**
     * Passes each free strip of the bounds to the task: horizontal strips (full width) when
     * <code>horizontal</code> is true, vertical strips (full height) otherwise. Every node that
     * reaches into the bounds blocks its extent across the strips, widened by the vertical spacing
     * for horizontal strips and by the horizontal spacing for vertical ones. Example: bounds y 0..100
     * and one node at y 40..60 with spacing 5 give the horizontal strips 0..35 and 65..100.
     */
    static void find(ChannelTask task, LayoutGraph graph, boolean horizontal, Rectangle2D bounds,
            double hSpacing, double vSpacing) {
        double spacing = horizontal ? vSpacing : hSpacing;
        double min = horizontal ? bounds.getMinY() : bounds.getMinX();
        double max = horizontal ? bounds.getMaxY() : bounds.getMaxX();

        List blocked = new ArrayList();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            NodeBounds nb = graph.getNodeBounds(nc.node());
            Rectangle2D r = new Rectangle2D.Double(nb.getX(), nb.getY(), nb.getWidth(), nb.getHeight());
            if (!r.intersects(bounds)) {
                continue;
            }
            double low = horizontal ? r.getMinY() : r.getMinX();
            double high = horizontal ? r.getMaxY() : r.getMaxX();
            blocked.add(new double[] { low - spacing, high + spacing });
        }
        Collections.sort(blocked, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(((double[]) o1)[0], ((double[]) o2)[0]);
            }
        });

        double free = min;
        for (int i = 0; i < blocked.size(); i++) {
            double[] b = (double[]) blocked.get(i);
            if (b[0] > free) {
                addStrip(task, horizontal, bounds, free, Math.min(b[0], max));
            }
            free = Math.max(free, b[1]);
            if (free >= max) {
                return;
            }
        }
        if (max > free) {
            addStrip(task, horizontal, bounds, free, max);
        }
    }

    private static void addStrip(ChannelTask task, boolean horizontal, Rectangle2D bounds,
            double from, double to) {
        if (horizontal) {
            task.addChannel(new Rectangle2D.Double(bounds.getX(), from, bounds.getWidth(), to - from));
        } else {
            task.addChannel(new Rectangle2D.Double(from, bounds.getY(), to - from, bounds.getHeight()));
        }
    }
}
