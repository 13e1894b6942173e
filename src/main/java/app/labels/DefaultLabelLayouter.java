/*
 * Runs a layout pipeline inside a frame of up to four temporary barrier nodes placed around the
 * graph bounds. runWithOverride chooses one of two preparations. When enabled, the marks provider
 * is registered under the model key and the pipeline's label stages are pointed at that key.
 * Otherwise temporary source and target port constraint maps are built for the edges. Both then
 * call createBarriers, which adds the barriers, runs the pipeline and removes them, and afterwards
 * each path puts back the providers it replaced.
 */
package app.labels;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.labels.group.GroupKeys;
import app.graph.layout.LabelPlacer;
import app.graph.layout.LabelRestorer;
import app.graph.layout.LabelSpacer;
import app.graph.layout.LayoutPipeline;

import java.awt.Rectangle;

/**
 * A configurable {@link LabelLayouter}.
 */
public class DefaultLabelLayouter implements LabelLayouter {

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(final Object model) {
		this.model = model;
	}

	public LayoutPipeline getLayouter() {
		return layouter;
	}

	public void setLayouter(final LayoutPipeline layouter) {
		this.layouter = layouter;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(final double distance) {
		this.distance = distance;
	}

	/**
	 * On the enabled path marks is registered under the model key; on the other path it is read as
	 * a boolean per edge.
	 */
	public void runWithOverride(final LayoutGraph graph, final DataProvider first, final DataProvider marks) {
		if (enabled) {
			applyModel(graph, marks);
		} else {
			createPortConstraints(graph, marks);
		}
	}

	private void applyModel(final LayoutGraph graph, final DataProvider marks) {
		// The previous provider is kept because addDataProvider replaces it for the length of the
		// layout.
		final DataProvider old = graph.getDataProvider(model);
		graph.addDataProvider(model, marks);
		final Layouter firstStage = layouter.getFirstStage();
		// Only a LabelSpacer or LabelRestorer first stage and a LabelPlacer second stage are
		// switched to the model key; other stage types keep their own key.
		if (firstStage instanceof LabelSpacer) {
			((LabelSpacer) firstStage).setDataKey(model);
		} else if (firstStage instanceof LabelRestorer) {
			((LabelRestorer) firstStage).setDataKey(model);
		}
		final Layouter secondStage = layouter.getSecondStage();
		if (secondStage instanceof LabelPlacer) {
			((LabelPlacer) secondStage).setDataKey(model);
		}
		// run the layout inside barriers
		createBarriers(graph);
		// If no provider was registered before, the key is left unbound afterwards.
		graph.removeDataProvider(model);
		if (null != old) {
			graph.addDataProvider(model, old);
		}
	}

	private void createPortConstraints(final LayoutGraph graph, final DataProvider marks) {
		final DataProvider oldTargetConstraints = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
		final DataProvider oldSourceConstraints = graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
		final DataMap sourceConstraints = graph.createEdgeMap();
		final DataMap targetConstraints = graph.createEdgeMap();
		final LabelPositioner lpos = new LabelPositioner();
		for (final EdgeCursor ec = graph.edges(); ec.isValid(); ec.next()) {
			final Edge edge = ec.edge();
			// Edges marked true get no generated constraint, only one copied from an existing
			// provider.
			final boolean processed = marks.getBool(edge);
			// prepare the source constraints
			final Object oldSource = (null != oldSourceConstraints) ? oldSourceConstraints.get(edge) : null;
			// An existing constraint always takes precedence over a generated one.
			if (null != oldSource) {
				sourceConstraints.set(edge, oldSource);
			} else if (!processed) {
				// Generated with sourceEnd true for the source-key map and false for the
				// target-key map.
				sourceConstraints.set(edge, lpos.create(graph, edge, SOURCE_END, STRONG));
			}
			// prepare the target constraints
			final Object oldTarget = (null != oldTargetConstraints) ? oldTargetConstraints.get(edge) : null;
			if (null != oldTarget) {
				targetConstraints.set(edge, oldTarget);
			} else if (!processed) {
				targetConstraints.set(edge, lpos.create(graph, edge, !SOURCE_END, STRONG));
			}
		}
		// register the temporary maps
		graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, sourceConstraints);
		graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, targetConstraints);
		// run the layout inside barriers
		createBarriers(graph);
		// unregister the temporary maps
		graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
		graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
		// dispose temporary output
		graph.disposeEdgeMap(targetConstraints);
		graph.disposeEdgeMap(sourceConstraints);
		// restore the original providers
		if (null != oldSourceConstraints) {
			graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, oldSourceConstraints);
		}
		if (null != oldTargetConstraints) {
			graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, oldTargetConstraints);
		}
	}

	private void createBarriers(final LayoutGraph graph) {
		final Rectangle r = graph.getBounds();
		// compute target distances
		final double ratio = (0.0d != r.height) ? ((double) r.width / r.height) : 1.0d;
		double north;
		double west;
		if (ratio > 1.0d) {
			north = r.height * distance;
			west = ((((2 * north) + r.height) * ratio) - r.width) / 2.0d;
		} else {
			west = r.width * distance;
			north = ((((2 * west) + r.width) / ratio) - r.height) / 2.0d;
		}
		// create barriers
		Node2 nT = null;
		Node2 nL = null;
		Node2 nB = null;
		Node2 nR = null;
		// With the default distance of -1, north = -height and west = -width, so both are negative
		// and no barrier is created.
		if (north >= 0) {
			final double we = Math.max(west, 0.0d);
			nT = graph.createNode();
			// Top and bottom barriers are 10 high and span the bounds plus the clamped west margin
			// and 10 extra on each side; the top one ends north above the bounds.
			graph.setSize(nT, (r.width + (2.0d * we)) + 20.0d, 10.0d);
			graph.setLocation(nT, (r.x - we) - 10.0d, (r.y - north) - 10.0d);
			nB = graph.createNode();
			graph.setSize(nB, (r.width + (2.0d * we)) + 20.0d, 10.0d);
			graph.setLocation(nB, (r.x - we) - 10.0d, (r.y + r.height) + north);
		}
		// Left and right barriers are 10 wide and span the bounds height plus the clamped north
		// margin on each side.
		if (west >= 0) {
			final double no = Math.max(north, 0.0d);
			nL = graph.createNode();
			graph.setSize(nL, 10.0d, (r.height + (2.0d * no)));
			graph.setLocation(nL, (r.x - west) - 10.0d, r.y - no);
			nR = graph.createNode();
			graph.setSize(nR, 10.0d, (r.height + (2.0d * no)));
			graph.setLocation(nR, (r.x + r.width) + west, r.y - no);
		}
		// -- wrap the selection provider, if any
		final DataProvider selection = graph.getDataProvider(GroupKeys.SELECTION_KEY);
		// For the duration of the layout, the selection provider is replaced by a DataMapRedirect
		// built from this instance and the original provider.
		if (null != selection) {
			graph.addDataProvider(GroupKeys.SELECTION_KEY, new DataMapRedirect(this, selection));
		}
		// -- create layout
		layouter.doLayout(graph);
		// -- restore original selection if any
		if (null != selection) {
			graph.addDataProvider(GroupKeys.SELECTION_KEY, selection);
		}
		// delete barriers
		if (null != nR) {
			graph.removeNode(nR);
		}
		if (null != nL) {
			graph.removeNode(nL);
		}
		if (null != nB) {
			graph.removeNode(nB);
		}
		if (null != nT) {
			graph.removeNode(nT);
		}
	}

	/** Whether the model key is registered before running the layout. */
	private boolean enabled;

	/** The data provider key used for this instance. */
	private Object model;

	/** The layouter run inside the barriers. */
	private LayoutPipeline layouter;

	/**
	 * The relative margin used to place the barrier nodes around the graph bounds.
	 */
	private double distance;

	private final static boolean USE_BOUNDS = false;

	/**
	 * Passed to LabelPositioner.create as the end flag: as is for the source map, negated for the
	 * target map.
	 */
	private final static boolean SOURCE_END = true;

	private final static boolean STRONG = false;

	private final static byte MODE = 1;

	/** Creates a new instance. */
	public DefaultLabelLayouter() {
		// The default pipeline has only a LabelSpacer first stage. With enabled false and distance
		// -1, the default run builds port constraints and creates no barriers.
		final LabelSpacer spacingStage = new LabelSpacer();
		spacingStage.setMode(MODE);
		spacingStage.setFactor(0.75d);
		layouter = new LayoutPipeline();
		layouter.setFirstStage(spacingStage);
		model = Layouter.DEFAULT_KEY;
		enabled = false;
		distance = -1.0d;
	}
}
