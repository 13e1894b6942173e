/*
 * Runs the next stage first, then places edge labels on the result. layoutLabels makes two passes
 * over a LabelGraphView. The first pass builds an EdgeLabelLayoutData for each label item that is
 * not ignored, seeds it with the geometry from its label model, and gives the list to the
 * strategy. The second pass recomputes each geometry from the label model and its state and writes
 * it back to the item. A provider under LabelDataKey.KEY is required, or IllegalStateException is
 * thrown.
 */
package app.labels;

import app.table.Decryptor;
import app.geom.LabelGeometry;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ObjectList;
import app.scoring.DefaultLabelLayoutStrategy;
import app.scoring.LabelLayoutStrategy;

/**
 * A stage that runs the next stage and then places the edge labels.
 */
public class LabelLayoutStage extends ChainedStage {
    /** Creates a new instance. */
    public LabelLayoutStage() {
        // These options are set only on the default strategy; a strategy passed to setLayouter
        // later does not get them.
        layouter.setOptimizationEnabled(true);
        layouter.setPostProcessingEnabled(true);
    }

    /**
     * Specifies the strategy for placing the labels.
     */
    public void setLayouter(final LabelLayoutStrategy layouter) {
        this.layouter = layouter;
    }

    /** Returns the strategy for placing the labels. */
    public LabelLayoutStrategy getLayouter() {
        return layouter;
    }

    public boolean canLayout(final LayoutGraph graph) {
        // This stage never refuses a graph, whatever the next stage would accept.
        return true;
    }

    public void doLayout(final LayoutGraph graph) {
        final Layouter next = getNextStage();
        try {
			if (null != next) {
                next.doLayout(graph);
            }
		}
		catch (IllegalStateException ed) {
			throw ed;
		}
        // Labels are placed after the next stage so they use its final node and edge positions.
        layoutLabels(graph);
    }

    private void layoutLabels(final LayoutGraph graph) {
        long key = seed ^ 0x111e9f6972aeL;
        final LabelGraphView view = new LabelGraphView(graph);
        final ObjectList edgeLabels = new ObjectList();
        final DataProvider labels = graph.getDataProvider(LabelDataKey.KEY);
        // The check happens before any edge is read, so a missing provider fails before any label
        // is changed.
        if (null == labels) throw new IllegalStateException("No LabelLayoutData registered with graph!");
        for (final EdgeCursor ec = view.edges(); ec.isValid(); ec.next()) {
			final Edge e = ec.edge();
	   		// The labels provider is keyed by original edges, so each view edge is mapped back
	   		// before the lookup.
	   		final Edge originalEdge = (Edge) view.getOriginalEdge(e);
            final PortLayout[] layouts = view.getLabelLayouts(e);
            final LabelItem[] items = (LabelItem[]) labels.get(originalEdge);
            final BendList bl = view.getEdgeLayout(e);
            final NodeBounds sourceBounds = view.getNodeLayout(e.getSource());
            final NodeBounds targetBounds = view.getNodeLayout(e.getTarget());
            // items is indexed in parallel with layouts and must be at least as long.
            for (int i = 0; i < layouts.length; i++) {
                final LabelItem item = items[i];
                // Ignored items are skipped but i still advances, which keeps items and layouts
                // aligned by index.
                if (item.getPlacementInfo().isIgnored()) {
                    continue;
                }
                // Every label layout of the view is assumed to be an EdgeLabelLayoutData.
                final EdgeLabelLayoutData label = (EdgeLabelLayoutData) layouts[i];
                label.setLabelBinding(new LabelBinding(item, e));
                // Each label gets a fresh state object, which the model fills while computing the
                // initial geometry and which is then stored as the label's parameter.
                final Object state = label.getLabelModel().createState();
                final LabelGeometry geometry = label.getLabelModel().computeEdgeLayout(item.getOwner().getLabel(), bl, sourceBounds, targetBounds, state);
                label.setParameter(state);
                label.setLabelGeometry(geometry);
                label.setPlacementInfo(item.getPlacementInfo());
                edgeLabels.add(label);
            }
        }
        // With no labels to place, the strategy is never called.
        if (edgeLabels.isEmpty()) {
            return;
        }
        layouter.setEventList(new EdgeEventList());
        // An empty list is passed for node labels, so only edge labels are placed.
        layouter.placeLabels(view, new ObjectList(), edgeLabels);
        // apply the computed layouts to the labels
        for (final EdgeCursor ec = view.edges(); ec.isValid(); ec.next()) {
			final Edge e = ec.edge();
	   		final Edge originalEdge = (Edge) view.getOriginalEdge(e);
            final PortLayout[] layouts = view.getLabelLayouts(e);
            final LabelItem[] items = (LabelItem[]) labels.get(originalEdge);
            for (int i = 0; i < layouts.length; i++) {
                final LabelItem item = items[i];
                if (item.getPlacementInfo().isIgnored()) {
                    continue;
                }
                final PortLayout layout = layouts[i];
                // The geometry is recomputed from the view's current edge and node layouts and the
                // layout's state, then stored on the item.
                item.setGeometry(layout.getLabelModel().computeEdgeLayout(item.getOwner().getLabel(),
                        view.getEdgeLayout(e), view.getNodeLayout(e.getSource()), view.getNodeLayout(e.getTarget()),
                        layout.getState()));
            }
        }
    }

    /**
     * The strategy used to place the labels.
     */
    private LabelLayoutStrategy layouter = new DefaultLabelLayoutStrategy();

	private static final long seed = Decryptor.link(2869501917230834439L, -7448016297285453699L, null).advance(198038523685266L);

}
