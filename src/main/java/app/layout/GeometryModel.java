package app.layout;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeCursor;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout model of a {@link ChartLayout} run: one {@link LayoutNode} per graph node, holding the
 * centre of the node, plus the error measures of the last iteration.
 */
public class GeometryModel implements GraphView
{
	private final LayoutGraph graph;
	private final Map nodes = new HashMap();
	private double error = 1;
	private double improvement = 1;

	/**
	 * Takes the node centres from the graph. Nodes marked true under
	 * {@link ChartLayout#defaultMarker} are fixed.
	 */
	public GeometryModel(final LayoutGraph graph)
	{
		this.graph = graph;
		final DataProvider fixedDp = graph.getDataProvider(ChartLayout.defaultMarker);
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node2 n = nc.node();
			final NodeBounds b = graph.getNodeBounds(n);
			final double radius = 0.5 * Math.sqrt(b.getWidth() * b.getWidth() + b.getHeight() * b.getHeight());
			this.nodes.put(n, new LayoutNode(n, b.getX() + 0.5 * b.getWidth(), b.getY() + 0.5 * b.getHeight(),
					radius, fixedDp != null && fixedDp.getBool(n)));
		}
	}

	public LayoutGraph getGraph()
	{
		return this.graph;
	}

	public AccessTag getNode(final Node2 node)
	{
		return getLayoutNode(node);
	}

	public LayoutNode getLayoutNode(final Node2 node)
	{
		return (LayoutNode)this.nodes.get(node);
	}

	public double getError()
	{
		return this.error;
	}

	public double getImprovement()
	{
		return this.improvement;
	}

	/**
	 * Stores the error of the iteration just finished; the improvement is the change against the
	 * previous error.
	 */
	void setError(final double error)
	{
		this.improvement = Math.abs(this.error - error);
		this.error = error;
	}

	/**
	 * Moves each node of the given graph to the centre its record holds.
	 */
	public void applyTo(final LayoutGraph target)
	{
		for (NodeCursor nc = target.nodes(); nc.ok(); nc.next()) {
			final LayoutNode ln = getLayoutNode(nc.node());
			if (ln != null) {
				final NodeBounds b = target.getNodeBounds(nc.node());
				b.setLocation(ln.getPosition().getX() - 0.5 * b.getWidth(), ln.getPosition().getY() - 0.5 * b.getHeight());
			}
		}
	}

	/**
	 * Resets the error measures; the node records stay for {@link #applyTo}.
	 */
	public void clear()
	{
		this.error = 1;
		this.improvement = 1;
	}
}
