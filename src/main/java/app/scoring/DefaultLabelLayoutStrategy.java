package app.scoring;

import app.base.Edge;
import app.base.NodeCursor;
import app.base.NodeList2;
import app.geom.LabelGeometry;
import app.geom.LayoutRect;
import app.labels.BendList;
import app.labels.EdgeEventList;
import app.labels.LabelCandidate;
import app.labels.LabelGraphView;
import app.labels.LabelLayoutInfo;
import app.labels.LabelLayouterBase;
import app.labels.NodeBounds;
import app.labels.PortLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Places the edge labels one after the other, in list order. With optimization on, each label
 * takes the first candidate of its model whose box overlaps no node, no node label and no label
 * placed before it; if every candidate overlaps, the least overlapping one. With optimization
 * off, every label keeps its state. Post-processing and the event list are only kept.
 */
public class DefaultLabelLayoutStrategy implements LabelLayoutStrategy {
    private boolean optimizationEnabled;
    private boolean postProcessingEnabled;
    private EdgeEventList eventList;

    public DefaultLabelLayoutStrategy() {
    }

    public void setOptimizationEnabled(final boolean enabled) {
        this.optimizationEnabled = enabled;
    }

    public void setPostProcessingEnabled(final boolean enabled) {
        this.postProcessingEnabled = enabled;
    }

    public void setEventList(final EdgeEventList events) {
        this.eventList = events;
    }

    public void placeLabels(final LabelGraphView view, final NodeList2 nodeLabels, final NodeList2 edgeLabels) {
        if (!optimizationEnabled) {
            return;
        }
        final List obstacles = new ArrayList();
        for (final NodeCursor nc = view.nodes(); nc.ok(); nc.next()) {
            final NodeBounds nb = view.getNodeLayout(nc.node());
            obstacles.add(new LayoutRect(nb.getX(), nb.getY(), nb.getWidth(), nb.getHeight()));
        }
        for (final Iterator it = nodeLabels.iterator(); it.hasNext(); ) {
            obstacles.add(((LabelLayoutInfo) it.next()).getLabelBounds().getBox());
        }
        for (final Iterator it = edgeLabels.iterator(); it.hasNext(); ) {
            final PortLayout layout = (PortLayout) it.next();
            final Edge e = ((LabelLayouterBase) layout).getLabelBinding().getEdge();
            final BendList path = view.getEdgeLayout(e);
            final NodeList2 candidates = layout.getLabelModel().computePortLayout(layout, path,
                    view.getNodeLayout(e.source()), view.getNodeLayout(e.target()));
            LabelCandidate best = null;
            double least = Double.POSITIVE_INFINITY;
            for (final Iterator ci = candidates.iterator(); ci.hasNext() && least > 0.0; ) {
                final LabelCandidate candidate = (LabelCandidate) ci.next();
                final double overlap = overlap(candidate.getGeometry(), obstacles);
                if (overlap < least) {
                    best = candidate;
                    least = overlap;
                }
            }
            // Without candidates the label keeps its state and its current box.
            if (best != null) {
                layout.setParameter(best.getParameter());
                obstacles.add(best.getGeometry().getBox());
            } else {
                obstacles.add(layout.getLabelBounds().getBox());
            }
        }
    }

    /**
     * The summed overlap of the box with the obstacles; 0 when it overlaps none.
     */
    private static double overlap(final LabelGeometry geometry, final List obstacles) {
        double sum = 0.0;
        for (int i = 0; i < obstacles.size(); i++) {
            sum += Overlap.withRect(geometry, (LayoutRect) obstacles.get(i));
        }
        return sum;
    }
}
