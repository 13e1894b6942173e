/*
 * Keeps a graph's partition grid columns and rows in step with a layout, through state shared in
 * the listener. captureState reads the grid's column and row descriptors into index-ordered arrays
 * and adds one helper node per boundary. buildConstraints turns those helper nodes into boundary
 * objects and registers handle data for the boundaries and for non-excluded nodes. applyBounds
 * copies the boundary positions back into the descriptors, removes the helpers, widens the outer
 * columns and rows to cover the graph's bounds, and clears the shared state. The three calls must
 * come in that order for each layout, and each returns at once when the graph has no grid.
 */
package app.layout;

import app.base.DataProvider;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.util.Maps;
import graph.paths.ColumnDescriptor;
import graph.paths.PartitionGrid;
import graph.paths.PairBundle;
import graph.paths.RowDescriptor;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Fits the columns and rows of the partition grid to the bounds of the laid out graph.
 */
final class BoundsAdjuster implements LayoutStep, LayoutHook
{
	/**
	 * Whether any node is fixed.
	 */
	private boolean anyFixed;

	/**
	 * The fixed state of each node.
	 */
	private NodeMap fixedMap;

	/**
	 * Helper nodes on the column boundaries.
	 */
	private Node2[] columnHandles;

	/**
	 * Helper nodes on the row boundaries.
	 */
	private Node2[] rowHandles;
	/**
	 * Holds the state shared by the three phases (grid, descriptor arrays, boundary arrays, handle
	 * map and shift), all read and written through PathListener's static accessors.
	 */
	private final PathListener listener;

	BoundsAdjuster(final PathListener listener)
	{
		this.listener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyBounds(final LayoutGraph graph)
	{
		// Without a grid, captureState set none of the arrays used below, so there is nothing to
		// fit.
		if (PathListener.getPartitionGrid(listener) == null) {
			return;
		}

		// Column i lies between boundaries i and i + 1. Columns are visited left to right, so a
		// boundary moved for column i is already in place when column i + 1 reads its start.
		for (int i = 0; i < PathListener.getColumns(listener).length; i++) {
			final ColumnDescriptor desc = PathListener.getColumns(listener)[i];
			desc.setPosition(PathListener.getColumnBoundaries(listener)[i].getPosition());
			final double space = PathListener.getColumnBoundaries(listener)[i + 1].getPosition() - PathListener
					.getColumnBoundaries(listener)[i].getPosition();
			// A boundary left of its predecessor gives a negative span, which is stored as zero
			// width.
			desc.setWidth(Math.max(0.0f, space));

			if (space < desc.getMinWidth()) {
				// A too-narrow column pushes its right boundary out to the minimum width only
				// while that stays below the boundary's maxPosition; otherwise the narrow width
				// stands. Example: boundaries at 0 and 20 with minimum 30 give ceil 30, and with
				// maxPosition 50 the boundary moves to 30 and the width becomes 30.
				final double ceil = PathListener.getColumnBoundaries(listener)[i].getPosition() + desc.getMinWidth();
				if (ceil < PathListener.getColumnBoundaries(listener)[i + 1].maxPosition) {
					PathListener.getColumnBoundaries(listener)[i + 1].setPosition(ceil);
					desc.setWidth(Math.max(0.0f, desc.getMinWidth()));
				}
			}
		}

		// Rows follow the same rules as columns, from top to bottom.
		for (int i = 0; i < PathListener.getRows(listener).length; i++) {
			final RowDescriptor desc = PathListener.getRows(listener)[i];
			desc.setPosition(PathListener.getRowBoundaries(listener)[i].getPosition());
			final double space = PathListener.getRowBoundaries(listener)[i + 1].getPosition() - PathListener
					.getRowBoundaries(listener)[i].getPosition();
			desc.setHeight(Math.max(0.0f, space));

			if (space < desc.getMinHeight()) {
				final double ceil = PathListener.getRowBoundaries(listener)[i].getPosition() + desc.getMinHeight();
				if (ceil < PathListener.getRowBoundaries(listener)[i + 1].maxPosition) {
					PathListener.getRowBoundaries(listener)[i + 1].setPosition(ceil);
					desc.setHeight(Math.max(0.0f, desc.getMinHeight()));
				}
			}
		}

		// The helper nodes are removed before measuring, so they do not enlarge the bounding box.
		for (int i = 0; i < this.columnHandles.length; i++) {
			graph.removeNode(this.columnHandles[i]);
		}

		for (int i = 0; i < this.rowHandles.length; i++) {
			graph.removeNode(this.rowHandles[i]);
		}

		Rectangle2D box = BoundsCalc.compute(graph, graph
				.nodes(), graph.edges(), true, true, true);

		final ColumnDescriptor start = PathListener.getColumns(listener)[0];
		final double maxX = start.getPosition() + start.getWidth();
		// The first column keeps its right edge and extends left to the graph's leftmost point
		// minus its left inset, but it is never narrower than its minimum width. Example: position
		// 100, width 40, box minX 90, inset 5 and minimum 60 give maxX 140 and candidates 85 and
		// 80, so the column starts at 80 with width 60.
		final double minX = Math.min(box.getMinX() - start.getLeftInset(), maxX - start.getMinWidth());

		start.setPosition(minX);
		start.setWidth(Math.max(0.0f, maxX - minX));

		final ColumnDescriptor end = PathListener.getColumns(listener)[PathListener
				.getColumns(listener).length - 1];
		// The last column keeps its position and grows to the graph's right edge plus its right
		// inset, with its minimum width as a floor.
		end.setWidth(Math.max(end.getMinWidth(), box.getMaxX() + end
				.getRightInset() - end.getPosition()));

		final RowDescriptor firstRow = PathListener.getRows(listener)[0];
		final double maxY = firstRow.getPosition() + firstRow.getHeight();
		// The first and last rows are fitted the same way, using the top and bottom insets.
		final double minY = Math.min(box.getMinY() - firstRow.getTopInset(), maxY - firstRow.getMinHeight());

		firstRow.setPosition(minY);
		firstRow.setHeight(Math.max(0.0f, maxY - minY));

		final RowDescriptor lastRow = PathListener.getRows(listener)[PathListener
				.getRows(listener).length - 1];
		lastRow.setHeight(Math.max(lastRow.getMinHeight(), box.getMaxY() + lastRow
				.getBottomInset() - lastRow.getPosition()));

		FixedNodeSupport.apply(graph, this.anyFixed, null, null);
		// Clearing the shared state means the next layout must start again with captureState.
		this.columnHandles = null;
		this.rowHandles = null;
		PathListener.setColumns(listener, null);
		PathListener.setRows(listener, null);
		PathListener.setColumnBoundaries(listener, null);
		PathListener.setRowBoundaries(listener, null);
		PathListener.setPartitionGrid(listener, null);
		this.fixedMap = null;
		this.anyFixed = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void captureState(final LayoutGraph graph)
	{
		// The grid found on the graph is stored in the listener. A null result makes every later
		// phase a no-op.
		PathListener.setPartitionGrid(listener, PartitionGrid.of(graph));

		if (PathListener.getPartitionGrid(listener) == null) {
			return;
		}
		// Descriptors are stored by getIndex, so indices must run from 0 to size - 1.
		final int columnCount = PathListener.getPartitionGrid(listener).getHorizontal().size();
		PathListener.setColumns(listener, new ColumnDescriptor[columnCount]);
		final ItemCursor columnIt = PathListener.getPartitionGrid(listener).getHorizontal().cursor();

		while (columnIt.ok()) {
			final ColumnDescriptor bnd = (ColumnDescriptor)columnIt.current();
			PathListener.getColumns(listener)[bnd.getIndex()] = bnd;
			columnIt.next();
		}
		final int rowCount = PathListener.getPartitionGrid(listener).getVertical().size();
		PathListener.setRows(listener, new RowDescriptor[rowCount]);
		final ItemCursor rowIt = PathListener.getPartitionGrid(listener).getVertical().cursor();

		while (rowIt.ok()) {
			final RowDescriptor bnd = (RowDescriptor)rowIt.current();
			PathListener.getRows(listener)[bnd.getIndex()] = bnd;
			rowIt.next();
		}

		// n columns have n + 1 boundaries, counting the two outer edges, so there is one helper
		// node per boundary.
		this.columnHandles = new Node2[columnCount + 1];

		for (int i = 0; i < this.columnHandles.length; i++) {
			this.columnHandles[i] = graph.createNode();
		}
		this.rowHandles = new Node2[rowCount + 1];

		for (int i = 0; i < this.rowHandles.length; i++) {
			this.rowHandles[i] = graph.createNode();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildConstraints(final LayoutContext context, final GeometryModel geometry)
	{
		if (PathListener.getPartitionGrid(listener) == null) {
			return;
		}
		PathListener.setHandleInfos(listener, new HashMap());
		PathListener.setColumnBoundaries(listener, new ColumnBoundary[this.columnHandles.length]);

		for (int i = 0; i < this.columnHandles.length; i++) {
			final LayoutNode handle = geometry.getLayoutNode(this.columnHandles[i]);
			handle.markColumnBoundary();

			// Boundary i is given its left neighbour i - 1 and its right neighbour i. At the two
			// outer boundaries, one of these indices lies outside the column range.
			final ColumnBoundary boundary = new ColumnBoundary(handle, i, PathListener.getColumn(listener, i - 1), PathListener
					.getColumn(listener, i), null);
			PathListener.getColumnBoundaries(listener)[i] = boundary;
			PathListener.getHandleInfos(listener).put(handle, new HandleInfo(listener, handle, boundary, boundary));
		}

		PathListener.setRowBoundaries(listener, new RowBoundary[this.rowHandles.length]);

		for (int i = 0; i < this.rowHandles.length; i++) {
			final LayoutNode handle = geometry.getLayoutNode(this.rowHandles[i]);
			handle.markRowBoundary();

			final RowBoundary boundary = new RowBoundary(handle, i, PathListener.getRow(listener, i - 1), PathListener
					.getRow(listener, i), null);
			PathListener.getRowBoundaries(listener)[i] = boundary;
			PathListener.getHandleInfos(listener).put(handle, new HandleInfo(listener, handle, boundary, boundary));
		}
		PathListener.setShift(listener, 0.0);
		final LayoutGraph g = geometry.getGraph();
		// The grid's data provider supplies each node's PairBundle, which is stored with that
		// node's handle info below.
		final DataProvider dpp = g.getDataProvider(PartitionGrid.KEY);
		this.fixedMap = Maps.createNodeMap();
		final NodeCursor cursor = g.nodes();

		while (cursor.ok()) {
			final Node2 actualNode = cursor.node();
			final LayoutNode node = geometry.getLayoutNode(actualNode);
			final boolean fixed = NodeFlags.isFixed(node);
			this.fixedMap.setBool(actualNode, fixed);
			// anyFixed is set to true only here; applyBounds resets it after each layout.
			this.anyFixed = this.anyFixed || fixed;

			// Excluded nodes get no handle info, but their fixed state is still recorded above.
			if (!NodeFlags.isExcluded(node)) {
				final PairBundle geom = (PairBundle)dpp.get(actualNode);
				PathListener.getHandleInfos(listener).put(node, new HandleInfo(listener, node, geom));
			}
			cursor.next();
		}
	}
}
