package app.layout;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.labels.LayoutGraph;

/**
 * Spring-embedder force: every other node repels with k*k/d and every neighbour attracts with
 * d*d/k, where k is the node spacing plus both radii, so two linked nodes settle k apart. In a
 * directed layout each edge also pulls its target below its source.
 */
public class BaseForce implements Connector
{
	public Vector3 apply(final AccessTag node, final LayoutContext ctx, final ForceVector force)
	{
		final GraphView view = ctx.getGraphView();
		final LayoutGraph graph = view.getGraph();
		final double spacing = ctx.getLayout().getNodeSpacing();
		final Vector3 p = node.getPosition();

		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final AccessTag other = view.getNode(nc.node());
			if (other == node || other.isSkipped()) {
				continue;
			}
			final double dX = p.getX() - other.getPosition().getX();
			final double dY = p.getY() - other.getPosition().getY();
			final double dZ = p.getZ() - other.getPosition().getZ();
			final double d2 = dX * dX + dY * dY + dZ * dZ;
			if (d2 == 0) {
				continue;
			}
			final double k = spacing + node.getRadius() + other.getRadius();
			final double f = k * k / d2;
			force.add(dX * f, dY * f, dZ * f);
		}

		final Node2 v = node.getGraphNode();
		for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
			final Edge e = ec.edge();
			if (e.isSelfLoop()) {
				continue;
			}
			final AccessTag other = view.getNode(e.opposite(v));
			if (other.isSkipped()) {
				continue;
			}
			final double dX = other.getPosition().getX() - p.getX();
			final double dY = other.getPosition().getY() - p.getY();
			final double dZ = other.getPosition().getZ() - p.getZ();
			final double k = spacing + node.getRadius() + other.getRadius();
			final double f = Math.sqrt(dX * dX + dY * dY + dZ * dZ) / k;
			force.add(dX * f, dY * f, dZ * f);

			if (ctx.isDirected()) {
				// the target wants to lie at least k below the source
				final double below = e.target() == v ? p.getY() - other.getPosition().getY()
						: other.getPosition().getY() - p.getY();
				if (below < k) {
					force.add(0, e.target() == v ? k - below : below - k, 0);
				}
			}
		}
		return force;
	}
}
