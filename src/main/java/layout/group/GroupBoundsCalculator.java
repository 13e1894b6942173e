package layout.group;

import app.base.Node2;
import app.base.NodeList;
import app.geom.Margins;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.awt.geom.Rectangle2D;

/**
 * Computes the bounds a group node needs to hold its children: the union of the children's boxes
 * grown by the group's margins ({@link Margins#of}).
 */
class GroupBoundsCalculator
{

	private Layouter layouter;


	/**
	 * Remembers the layouter whose groups are sized.
	 */
	void attach(Layouter layouter)
	{
		this.layouter = layouter;
	}


	Rectangle2D calculateBounds(LayoutGraph graph, Node2 group, NodeList children)
	{
		Rectangle2D r = BoundsCalc.calculate(graph, children.nodes());
		Margins m = Margins.of(graph, group);
		r.setFrame(r.getX() - m.left, r.getY() - m.top, r.getWidth() + m.left + m.right,
				r.getHeight() + m.top + m.bottom);
		return r;
	}
}
