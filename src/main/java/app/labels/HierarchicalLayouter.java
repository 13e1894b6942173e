package app.labels;

import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.NodeCursor;
import app.base.NodeList;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;

/**
 * The bend stage of a {@link MultiStageLayouter}: the next stage sees the bends of the edges as
 * dummy nodes, and the bends end at their centres (see {@link BendConverter}).
 */
public class HierarchicalLayouter extends BendConverter {
	private double spacing;

	public HierarchicalLayouter() {
		super();
	}

	public HierarchicalLayouter(final Layouter next) {
		super(next);
	}

	/**
	 * The grid step subclasses snap to; 0, the default, means no grid.
	 */
	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	/**
	 * The layouter that lays out the graph between the bend conversions.
	 */
	public Layouter getDelegate() {
		return getNextStage();
	}

	/**
	 * Moves the nodes and the bends of the edges so that the upper-left corner of bounds lands on
	 * location.
	 */
	protected void arrange(LayoutGraph graph, NodeList nodes, EdgeList edges, LayoutPoint location, LayoutRect bounds) {
		double dx = location.getX() - bounds.getX();
		double dy = location.getY() - bounds.getY();
		for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
			graph.moveBy(nc.node(), dx, dy);
		}
		for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
			BendList bends = graph.getEdgeLayout(ec.edge());
			for (int i = 0; i < bends.pointCount(); i++) {
				LayoutPoint p = bends.getPoint(i);
				bends.setPoint(i, p.getX() + dx, p.getY() + dy);
			}
		}
	}
}
