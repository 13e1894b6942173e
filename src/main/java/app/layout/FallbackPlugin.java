package app.layout;

import app.base.NodeCursor;
import java.util.ArrayList;
import java.util.List;

/**
 * Always installed: before the result is written back, pushes apart nodes whose circles still
 * overlap, in up to 10 passes. Fixed nodes keep their places.
 */
public class FallbackPlugin implements LayoutPlugin, LayoutStep
{
	private static final int PASSES = 10;

	public void attach(final ChartLayout layout)
	{
		layout.addPreStep(this);
	}

	public void buildConstraints(final LayoutContext context, final GeometryModel model)
	{
		final List nodes = new ArrayList();
		for (NodeCursor nc = model.getGraph().nodes(); nc.ok(); nc.next()) {
			final AccessTag node = model.getNode(nc.node());
			if (!node.isSkipped()) {
				nodes.add(node);
			}
		}
		boolean moved = true;
		for (int pass = 0; pass < PASSES && moved; pass++) {
			moved = false;
			for (int i = 0; i < nodes.size(); i++) {
				final AccessTag a = (AccessTag)nodes.get(i);
				for (int j = i + 1; j < nodes.size(); j++) {
					final AccessTag b = (AccessTag)nodes.get(j);
					double dX = b.getPosition().getX() - a.getPosition().getX();
					double dY = b.getPosition().getY() - a.getPosition().getY();
					double d = Math.sqrt(dX * dX + dY * dY);
					final double overlap = a.getRadius() + b.getRadius() - d;
					if (overlap > 0 && !(a.isFixed() && b.isFixed())) {
						if (d == 0) {
							dX = 1;
							dY = 0;
							d = 1;
						}
						// a fixed node stays; the other one takes the whole push
						final double f = (a.isFixed() || b.isFixed() ? 1 : 0.5) * overlap / d;
						if (!a.isFixed()) {
							a.getPosition().moveBy(-dX * f, -dY * f, 0);
						}
						if (!b.isFixed()) {
							b.getPosition().moveBy(dX * f, dY * f, 0);
						}
						moved = true;
					}
				}
			}
		}
	}
}
