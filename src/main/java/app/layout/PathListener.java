package app.layout;

import graph.paths.ColumnDescriptor;
import graph.paths.PartitionGrid;
import graph.paths.RowDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Partition-grid state of one layout: the grid, its columns and rows, the boundaries between them
 * and the handle records of the layout-model nodes. Read and written through static accessors.
 */
class PathListener
{
	private PartitionGrid partitionGrid;
	private ColumnDescriptor[] columns;
	private RowDescriptor[] rows;
	private ColumnBoundary[] columnBoundaries;
	private RowBoundary[] rowBoundaries;
	private Map handleInfos;
	private double shift;

	static PartitionGrid getPartitionGrid(final PathListener l)
	{
		return l.partitionGrid;
	}

	static void setPartitionGrid(final PathListener l, final PartitionGrid grid)
	{
		l.partitionGrid = grid;
	}

	static ColumnDescriptor[] getColumns(final PathListener l)
	{
		return l.columns;
	}

	static void setColumns(final PathListener l, final ColumnDescriptor[] columns)
	{
		l.columns = columns;
	}

	static RowDescriptor[] getRows(final PathListener l)
	{
		return l.rows;
	}

	static void setRows(final PathListener l, final RowDescriptor[] rows)
	{
		l.rows = rows;
	}

	/**
	 * Returns the column with the given index, or null outside the grid.
	 */
	static ColumnDescriptor getColumn(final PathListener l, final int index)
	{
		return index < 0 || index >= l.columns.length ? null : l.columns[index];
	}

	/**
	 * Returns the row with the given index, or null outside the grid.
	 */
	static RowDescriptor getRow(final PathListener l, final int index)
	{
		return index < 0 || index >= l.rows.length ? null : l.rows[index];
	}

	static ColumnBoundary[] getColumnBoundaries(final PathListener l)
	{
		return l.columnBoundaries;
	}

	static void setColumnBoundaries(final PathListener l, final ColumnBoundary[] boundaries)
	{
		l.columnBoundaries = boundaries;
	}

	static RowBoundary[] getRowBoundaries(final PathListener l)
	{
		return l.rowBoundaries;
	}

	static void setRowBoundaries(final PathListener l, final RowBoundary[] boundaries)
	{
		l.rowBoundaries = boundaries;
	}

	static Map getHandleInfos(final PathListener l)
	{
		return l.handleInfos;
	}

	static void setHandleInfos(final PathListener l, final HashMap infos)
	{
		l.handleInfos = infos;
	}

	static void setShift(final PathListener l, final double shift)
	{
		l.shift = shift;
	}
}
