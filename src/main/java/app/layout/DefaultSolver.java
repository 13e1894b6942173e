package app.layout;

import app.base.NodeCursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Moves every node that is not skipped by the sum of the connector forces. The step limit starts
 * at the node spacing and cools by 5% per iteration; the model error is the largest move relative
 * to the node spacing.
 */
public class DefaultSolver implements Solver
{
	private static final double COOLING = 0.95;

	private final boolean spatial;
	private List connectors = Collections.EMPTY_LIST;
	private SpanComparator strategy;
	private Positioner positioner;
	private double heat;

	/**
	 * @param spatial whether nodes may move along z; otherwise the z-part of the forces is dropped
	 */
	public DefaultSolver(final boolean spatial)
	{
		this.spatial = spatial;
	}

	public void setConnectors(final List connectors)
	{
		this.connectors = connectors;
	}

	public void setStrategy(final SpanComparator strategy)
	{
		this.strategy = strategy;
	}

	public void setPositioner(final Positioner positioner)
	{
		this.positioner = positioner;
	}

	public void initialize()
	{
		this.heat = 1;
	}

	public void solve(final LayoutContext ctx)
	{
		final GeometryModel model = ctx.getModel();
		final List order = new ArrayList();
		for (NodeCursor nc = model.getGraph().nodes(); nc.ok(); nc.next()) {
			final AccessTag node = model.getNode(nc.node());
			if (!node.isSkipped()) {
				order.add(node);
			}
		}
		Collections.sort(order, this.strategy);

		final double spacing = ctx.getLayout().getNodeSpacing();
		final ForceVector force = new ForceVector();
		double maxMove = 0;
		for (int i = 0; i < order.size(); i++) {
			final AccessTag node = (AccessTag)order.get(i);
			force.clear();
			for (int j = 0; j < this.connectors.size(); j++) {
				((Connector)this.connectors.get(j)).apply(node, ctx, force);
			}
			if (!this.spatial) {
				force.add(0, 0, -force.getZ());
			}
			maxMove = Math.max(maxMove, this.positioner.move(node, force, this.heat * spacing, ctx));
		}
		ctx.getEngine().addWork(order.size());
		model.setError(spacing > 0 ? maxMove / spacing : 0);
		this.heat *= COOLING;
	}
}
