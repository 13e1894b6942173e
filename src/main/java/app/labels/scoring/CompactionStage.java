package app.labels.scoring;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.labels.BendList;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.geom.LayoutPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Compaction stage of a {@link app.labels.MultiStageLayouter}. After the next stage it closes the
 * empty bands of the drawing: wherever a vertical (then a horizontal) band holds no node and no
 * bend and is wider than {@link #BAND_SPACING}, everything beyond it moves closer until the band
 * is {@link #BAND_SPACING} wide.
 */
public class CompactionStage extends ChainedStage {
	/**
	 * Width an empty band keeps after it is closed.
	 */
	static final double BAND_SPACING = 20.0d;

	/**
	 * Time limit of the compaction in milliseconds; 0 means no limit.
	 */
	private long maximalDuration;

	public CompactionStage() {
		super();
	}

	/**
	 * Sets the time limit of the compaction in milliseconds; 0 means no limit. Bands found after
	 * the limit stay open.
	 */
	public void setMaximalDuration(final long maximalDuration) {
		this.maximalDuration = maximalDuration;
	}

	public boolean canLayout(final LayoutGraph graph) {
		return canNextLayout(graph);
	}

	public void doLayout(final LayoutGraph graph) {
		doNextLayout(graph);
		final long deadline = maximalDuration > 0 ? System.currentTimeMillis() + maximalDuration : Long.MAX_VALUE;
		compact(graph, true, deadline);
		compact(graph, false, deadline);
	}

	/**
	 * Closes the empty bands along x (horizontal) or y.
	 */
	private void compact(final LayoutGraph graph, final boolean horizontal, final long deadline) {
		// Occupied intervals along the axis: node extents and bend coordinates.
		final List intervals = new ArrayList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final NodeBounds b = graph.getNodeBounds(nc.node());
			final double low = horizontal ? b.getX() : b.getY();
			intervals.add(new double[]{low, low + (horizontal ? b.getWidth() : b.getHeight())});
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final BendList bends = graph.getEdgeLayout(ec.edge());
			for (int i = 0; i < bends.pointCount(); i++) {
				final LayoutPoint p = bends.getPoint(i);
				final double c = horizontal ? p.x : p.y;
				intervals.add(new double[]{c, c});
			}
		}
		if (intervals.isEmpty()) {
			return;
		}
		final double[][] sorted = (double[][]) intervals.toArray(new double[intervals.size()][]);
		Arrays.sort(sorted, (a, b) -> Double.compare(a[0], b[0]));

		// Each closed band gives a start coordinate and the total shift of everything from there on.
		final List starts = new ArrayList();
		final List shifts = new ArrayList();
		double covered = sorted[0][1];
		double shift = 0;
		for (int i = 1; i < sorted.length; i++) {
			final double gap = sorted[i][0] - covered;
			if (gap > BAND_SPACING) {
				if (System.currentTimeMillis() > deadline) {
					break;
				}
				shift += gap - BAND_SPACING;
				starts.add(Double.valueOf(sorted[i][0]));
				shifts.add(Double.valueOf(shift));
			}
			covered = Math.max(covered, sorted[i][1]);
		}
		if (starts.isEmpty()) {
			return;
		}

		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node2 n = nc.node();
			final NodeBounds b = graph.getNodeBounds(n);
			final double d = shiftAt(horizontal ? b.getX() : b.getY(), starts, shifts);
			if (horizontal) {
				b.setLocation(b.getX() - d, b.getY());
			} else {
				b.setLocation(b.getX(), b.getY() - d);
			}
		}
		// End points are stored relative to the node centres and move with their nodes.
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final Edge e = ec.edge();
			final BendList bends = graph.getEdgeLayout(e);
			for (int i = 0; i < bends.pointCount(); i++) {
				final LayoutPoint p = bends.getPoint(i);
				if (horizontal) {
					bends.setPoint(i, p.x - shiftAt(p.x, starts, shifts), p.y);
				} else {
					bends.setPoint(i, p.x, p.y - shiftAt(p.y, starts, shifts));
				}
			}
		}
	}

	/**
	 * The shift of the last closed band that starts at or before the coordinate.
	 */
	private static double shiftAt(final double c, final List starts, final List shifts) {
		double d = 0;
		for (int i = 0; i < starts.size() && ((Double) starts.get(i)).doubleValue() <= c; i++) {
			d = ((Double) shifts.get(i)).doubleValue();
		}
		return d;
	}
}
