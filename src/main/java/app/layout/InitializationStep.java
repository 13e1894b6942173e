package app.layout;

import app.base.NodeCursor;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Spreads nodes that share their centre with an earlier node on a small spiral around it, and
 * moves every node that is not fixed by a small offset that depends on its index, so the forces
 * between them get a direction even when all start on one line.
 */
public class InitializationStep implements LayoutStep
{
	private final ChartLayout layout;

	public InitializationStep(final ChartLayout layout)
	{
		this.layout = layout;
	}

	public void buildConstraints(final LayoutContext context, final GeometryModel model)
	{
		final double step = 0.1 * this.layout.getNodeSpacing();
		final Map seen = new HashMap();
		for (NodeCursor nc = model.getGraph().nodes(); nc.ok(); nc.next()) {
			if (model.getNode(nc.node()).isFixed()) {
				continue;
			}
			final Vector3 p = model.getNode(nc.node()).getPosition();
			final Point2D key = new Point2D.Double(p.getX(), p.getY());
			final Integer count = (Integer)seen.get(key);
			if (count == null) {
				seen.put(key, Integer.valueOf(1));
			}
			else {
				final int i = count.intValue();
				seen.put(key, Integer.valueOf(i + 1));
				p.moveBy(Math.cos(i) * step * i, Math.sin(i) * step * i, 0);
			}
			p.moveBy(Math.cos(nc.node().index()) * step, Math.sin(nc.node().index()) * step, 0);
		}
	}
}
