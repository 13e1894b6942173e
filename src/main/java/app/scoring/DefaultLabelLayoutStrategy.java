package app.scoring;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.geom.EdgeSegment;
import app.geom.EdgeSegments;
import app.geom.IntersectionSweep;
import app.geom.LabelGeometry;
import app.geom.LayoutRect;
import app.labels.EdgeEventList;
import app.labels.LabelCandidate;
import app.labels.LabelGraphView;
import app.labels.LabelLayoutInfo;
import app.labels.LabelModelHolder;
import app.labels.LayoutGraph;
import app.labels.PortLayout;
import app.util.Maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the scoring engine. Each label gets a placement: node labels, and edge labels while
 * optimization is off, keep their state and give it as their only candidate (a preferred group);
 * the other edge labels give the candidates of their model. One sweep over nodes, edge segments
 * and candidates turns overlaps and route crossings into penalties of the WeightedScorer. Kept
 * labels are placed first; then, in order of score, each label takes its best candidate that
 * overlaps no node and no label placed before it; a label without such a candidate takes its
 * least overlapping one. Post-processing and the event list are only kept.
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

    public void placeLabels(final LabelGraphView view, final ObjectList nodeLabels, final ObjectList edgeLabels) {
        final LayoutGraph graph = view.getGraph();
        final List labels = new ArrayList(nodeLabels);
        labels.addAll(edgeLabels);
        final PlacementStrategy[] placements = new PlacementStrategy[labels.size()];
        final CandidateGroup[] groups = new CandidateGroup[labels.size()];
        // Sweep entries: the candidates (kind 2) with the node or edge of their label, the nodes
        // (kind 0) and the route segments, which PairResolver takes as any other kind.
        final ObjectList entries = new ObjectList();
        for (int g = 0; g < groups.length; g++) {
            final Object owner;
            if (g < nodeLabels.size()) {
                placements[g] = new LabelModelPlacement(PlacementStrategy.KIND_PRIMARY, (LabelModelHolder) labels.get(g));
                placements[g].setEnabled(true);
                owner = graph.nodeOf((LabelModelHolder) labels.get(g));
            } else {
                placements[g] = new SeriesPlacement(PlacementStrategy.KIND_SECONDARY, (PortLayout) labels.get(g));
                placements[g].setEnabled(!optimizationEnabled);
                owner = graph.edgeOf((PortLayout) labels.get(g));
            }
            placements[g].place(graph);
            // A label without a model gets no items: it has no candidates
            groups[g] = new CandidateGroup(placements[g].getItems() != null ? placements[g].getItems() : new ObjectList(), placements[g].isEnabled());
            for (final ItemCursor ic = groups[g].getCandidates().cursor(); ic.ok(); ic.next()) {
                entries.add(new PlacementCandidate(owner, (LabelCandidate) ic.current(), PlacementCandidate.KIND_LABEL));
            }
        }
        final List obstacles = new ArrayList();
        for (final NodeCursor nc = view.nodes(); nc.ok(); nc.next()) {
            final LayoutRect box = graph.getBoundingBox(nc.node());
            obstacles.add(box);
            entries.add(new PlacementCandidate(nc.node(), () -> box, PlacementCandidate.KIND_DATA));
        }
        for (final EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
            final EdgeSegments path = graph.getPath(ec.edge());
            for (int i = 0; i < path.size(); i++) {
                final EdgeSegment segment = path.get(i);
                entries.add(new PlacementCandidate(ec.edge(), new RouteSegment(ec.edge(), segment.getStart(), segment.getEnd()), PlacementCandidate.KIND_SEGMENT));
            }
        }
        final WeightedScorer scorer = new WeightedScorer(groups, graph);
        final PairResolver resolver = new PairResolver(scorer);
        final DataMap crossings = Maps.createDataMap();
        final OverlapListener listener = new OverlapListener(graph, false, crossings);
        IntersectionSweep.findIntersections(entries, (a, b) -> {
            resolver.visit(a, b);
            listener.visit(swept((PlacementCandidate) a), swept((PlacementCandidate) b));
        });
        // A candidate on the route of another edge loses the fallback's share of its score.
        scorer.setFallbackScorer(candidate -> crossings.getBool(candidate) ? 0.0 : 1.0);

        final DataMap groupOf = Maps.createDataMap();
        final DataMap scores = Maps.createDataMap();
        final DataMap candidateOf = Maps.createDataMap();
        final List nodes = new ArrayList();
        for (int g = 0; g < groups.length; g++) {
            for (final ItemCursor ic = groups[g].getCandidates().cursor(); ic.ok(); ic.next()) {
                final Node2 node = (Node2) scorer.nodeByLabel.get(ic.current());
                groupOf.set(node, g);
                candidateOf.set(node, ic.current());
                scores.set(node, scorer.score((LabelCandidate) ic.current()));
                nodes.add(node);
            }
        }
        nodes.sort(new ResultComparator(groups, groupOf, scores));
        final LabelBitSet placed = new LabelBitSet(groups.length);
        for (int i = 0; i < nodes.size(); i++) {
            final int g = groupOf.getInt(nodes.get(i));
            final LabelCandidate candidate = (LabelCandidate) candidateOf.get(nodes.get(i));
            if (!placed.get(g) && (groups[g].isPreferred() || overlap(candidate.getGeometry(), obstacles) == 0.0)) {
                place(placements[g], candidate, obstacles);
                placed.set(g);
            }
        }
        // Without a free candidate a label takes its least overlapping one; without candidates it
        // keeps its state and its current box.
        for (int g = placed.nextClearBit(0); g < groups.length; g = placed.nextClearBit(g + 1)) {
            LabelCandidate best = null;
            double least = Double.POSITIVE_INFINITY;
            for (final ItemCursor ic = groups[g].getCandidates().cursor(); ic.ok(); ic.next()) {
                final double overlap = overlap(((LabelCandidate) ic.current()).getGeometry(), obstacles);
                if (overlap < least) {
                    best = (LabelCandidate) ic.current();
                    least = overlap;
                }
            }
            if (best != null) {
                place(placements[g], best, obstacles);
            } else {
                obstacles.add(((LabelLayoutInfo) labels.get(g)).getLabelBounds().getBox());
            }
        }
    }

    /**
     * A label whose placement is enabled keeps its state; any other takes the candidate's
     * parameter and geometry. Either way its box becomes an obstacle.
     */
    private static void place(final PlacementStrategy placement, final LabelCandidate candidate, final List obstacles) {
        if (!placement.isEnabled()) {
            final PortLayout layout = ((SeriesPlacement) placement).portLayout;
            layout.setParameter(candidate.getParameter());
            layout.getLabelLayout().setGeometry(candidate.getGeometry());
        }
        obstacles.add(candidate.getGeometry().getBox());
    }

    /**
     * What OverlapListener tells apart: the label of a candidate, the route segment of an edge.
     */
    private static Object swept(final PlacementCandidate entry) {
        return entry.getLabel() != null ? entry.getLabel() : entry.getLocation();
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
