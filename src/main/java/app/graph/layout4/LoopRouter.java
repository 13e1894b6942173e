package app.graph.layout4;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.geom.Segment;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

/**
 * Routes the self-loops of one node orthogonally around it, from the end points already set. A
 * loop between two sides that meet goes around their corner; a loop between opposite sides goes
 * around the side that follows its source side clockwise; a loop on one side goes out and back.
 * Sides: 0 top, 1 right, 2 bottom, 3 left. The innermost loop keeps the port spacing from the
 * border, and each further loop around the same corner lies one edge spacing farther out.
 */
class LoopRouter
{
	public static final Object SOURCE_PORT_KEY= "app.graph.layout4.LoopRouter.SOURCE_PORT_KEY";
	public static final Object TARGET_PORT_KEY= "app.graph.layout4.LoopRouter.TARGET_PORT_KEY";
	public static final Object SOURCE_GROUP_KEY= "app.graph.layout4.LoopRouter.SOURCE_GROUP_KEY";
	public static final Object TARGET_GROUP_KEY= "app.graph.layout4.LoopRouter.TARGET_GROUP_KEY";
	public static final Object SOURCE_CANDIDATES_KEY= "app.graph.layout4.LoopRouter.SOURCE_CANDIDATES_KEY";
	public static final Object TARGET_CANDIDATES_KEY= "app.graph.layout4.LoopRouter.TARGET_CANDIDATES_KEY";

	private final double edgeSpacing;
	private final double portSpacing;

	LoopRouter(double edgeSpacing, double portSpacing)
	{
		this.edgeSpacing= edgeSpacing;
		this.portSpacing= portSpacing;
	}

	// The run's route data, layout direction and routing mode; the orthogonal routes below do not
	// depend on them.
	void setRouteData(RouteData routeData)
	{
	}

	void setDirection(byte direction)
	{
	}

	void setMode(int mode)
	{
	}

	/**
	 * Replaces the bends of the loops in the cell list by their route. shape holds the node's side
	 * outlines (entries may be null); a loop keeps outside them as well as outside the node.
	 */
	void route(LayoutGraph graph, Node2 node, ListCell cells, SourceSideSelector sources,
		TargetSideSelector targets, Segment[] shape, LineModel lineModel, PortModel portModel)
	{
		NodeBounds b= graph.getNodeBounds(node);
		double[] border= {b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight(), b.getX()};
		if(shape[0] != null)
			border[0]= Math.min(border[0], shape[0].getMin());
		if(shape[1] != null)
			border[1]= Math.max(border[1], shape[1].getMax());
		if(shape[2] != null)
			border[2]= Math.max(border[2], shape[2].getMax());
		if(shape[3] != null)
			border[3]= Math.min(border[3], shape[3].getMin());

		// loops routed so far around corner i, the corner where side i ends clockwise
		int[] around= new int[4];
		for(ListCell cell= cells; cell != null; cell= cell.next())
		{
			Edge edge= (Edge) cell.getInfo();
			int s= sources.sideOf(edge);
			int t= targets.sideOf(edge);
			LayoutPoint ps= graph.getSourcePoint(edge);
			LayoutPoint pt= graph.getTargetPoint(edge);
			BendList bends= graph.getEdgeLayout(edge);
			bends.clear();

			int turn= 4 + t - s & 3;
			if(turn == 0)
			{
				double d= portSpacing;
				addPoint(bends, out(ps, s, border, d));
				addPoint(bends, out(pt, t, border, d));
				continue;
			}
			// the corners passed, clockwise from the source side, or the one corner before it
			int first= turn == 3 ? t : s;
			int count= turn == 2 ? 2 : 1;
			int level= 0;
			for(int i= 0; i < count; i++)
				level= Math.max(level, around[first + i & 3]);
			double d= portSpacing + level * edgeSpacing;

			addPoint(bends, out(ps, s, border, d));
			if(turn == 3)
				addPoint(bends, corner(t, s, border, d));
			else
			{
				for(int i= 0; i < count; i++)
					addPoint(bends, corner(s + i & 3, s + i + 1 & 3, border, d));
			}
			addPoint(bends, out(pt, t, border, d));
			for(int i= 0; i < count; i++)
				around[first + i & 3]= level + 1;
		}
	}

	private static void addPoint(BendList bends, LayoutPoint p)
	{
		bends.addPoint(p.x, p.y);
	}

	/** The end point moved straight out of its side to distance d outside the border. */
	private static LayoutPoint out(LayoutPoint p, int side, double[] border, double d)
	{
		switch(side)
		{
			case 0:
				return new LayoutPoint(p.x, border[0] - d);
			case 1:
				return new LayoutPoint(border[1] + d, p.y);
			case 2:
				return new LayoutPoint(p.x, border[2] + d);
			default:
				return new LayoutPoint(border[3] - d, p.y);
		}
	}

	/** The corner, at distance d outside the border, where side a ends and side b begins. */
	private static LayoutPoint corner(int a, int b, double[] border, double d)
	{
		int vertical= (a & 1) == 1 ? a : b;
		int horizontal= (a & 1) == 0 ? a : b;
		double x= vertical == 1 ? border[1] + d : border[3] - d;
		double y= horizontal == 0 ? border[0] - d : border[2] + d;
		return new LayoutPoint(x, y);
	}
}
